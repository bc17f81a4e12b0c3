/*
 * Sends the init request and parses its body as an InitResponse, whose constructor reports success
 * or failure back through this model to the presenter.
 */
package com.obmetro.sdk.model.init;

import com.obmetro.sdk.entity.request.BaseRequest;
import com.obmetro.sdk.entity.response.InitResponse;
import com.obmetro.sdk.model.BaseModel;
import com.obmetro.sdk.present.BasePresenter;

public class InitModel extends BaseModel {

    public InitModel(BasePresenter presenter, BaseRequest request) {
        super(presenter, request);
    }

    @Override
    protected void parseResponse(String json) {
        new InitResponse(this, json);
    }
}
