package com.obmetro.sdk.ad.model;

import com.obmetro.sdk.ad.response.AdSupplyResponse;
import com.obmetro.sdk.entity.request.BaseRequest;
import com.obmetro.sdk.model.BaseModel;
import com.obmetro.sdk.present.BasePresenter;

@Deprecated
public class AdLoadModel extends BaseModel {

    public AdLoadModel(BasePresenter presenter, BaseRequest request) {
        super(presenter, request);
    }

    /**
     * Wraps this model and the answer's JSON in a new AdSupplyResponse.
     */
    @Override
    protected void parseResponse(String json) {
        new AdSupplyResponse(this, json);
    }
}
