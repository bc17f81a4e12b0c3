/*
 * Parses the wall answer as an InitWallResponse and stores it before forwarding it. A failed call
 * leaves any earlier cached info in place.
 */
package com.obmetro.sdk.model.wall;

import com.obmetro.sdk.entity.request.BaseRequest;
import com.obmetro.sdk.entity.response.BaseResponse;
import com.obmetro.sdk.entity.response.initwall.InitWallResponse;
import com.obmetro.sdk.handler.DataCacheHandler;
import com.obmetro.sdk.model.BaseModel;
import com.obmetro.sdk.present.BasePresenter;

/**
 * Fetches the wall info at init and keeps it in DataCacheHandler.
 */
public class WallModel extends BaseModel {

    public WallModel(BasePresenter presenter, BaseRequest request) {
        super(presenter, request);
    }

    @Override
    protected void parseResponse(String json) {
        new InitWallResponse(this, json);
    }

    @Override
    public void onSuccess(BaseResponse response) {
        // The cast holds because parseResponse builds only InitWallResponse. The cache is written
        // before the presenter hears, so the presenter's handlers can already read getWallInfo.
        DataCacheHandler.saveWallInfo((InitWallResponse) response);
        super.onSuccess(response);
    }
}
