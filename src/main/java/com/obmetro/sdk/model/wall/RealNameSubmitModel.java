package com.obmetro.sdk.model.wall;

import com.obmetro.sdk.entity.request.BaseRequest;
import com.obmetro.sdk.model.BaseModel;
import com.obmetro.sdk.present.BasePresenter;

/**
 * Sends the real-name form; the presenter hears whether the server accepted it.
 */
public class RealNameSubmitModel extends BaseModel {

    public RealNameSubmitModel(BasePresenter presenter, BaseRequest request) {
        super(presenter, request);
    }
}
