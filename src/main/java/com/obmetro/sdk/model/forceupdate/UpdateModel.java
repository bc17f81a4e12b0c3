/*
 * Sends the update check and parses the body as an UpdateResponse, so the presenter can cast the
 * success response to read forceUpdate and the download URL.
 */
package com.obmetro.sdk.model.forceupdate;

import com.obmetro.sdk.entity.request.BaseRequest;
import com.obmetro.sdk.entity.response.UpdateResponse;
import com.obmetro.sdk.model.BaseModel;
import com.obmetro.sdk.present.BasePresenter;

public class UpdateModel extends BaseModel {

    public UpdateModel(BasePresenter presenter, BaseRequest request) {
        super(presenter, request);
    }

    @Override
    protected void parseResponse(String json) {
        new UpdateResponse(this, json);
    }
}
