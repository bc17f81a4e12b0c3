/*
 * Turns a login reply into a LoginResponse and stores its uid through DataCacheHandler; the
 * presenter and request go unchanged to BaseModel, which holds them for the call.
 */
package com.obmetro.sdk.model.login;

import com.obmetro.sdk.entity.request.BaseRequest;
import com.obmetro.sdk.entity.response.LoginResponse;
import com.obmetro.sdk.handler.DataCacheHandler;
import com.obmetro.sdk.model.BaseModel;
import com.obmetro.sdk.present.BasePresenter;

/**
 * 描述：解析登录返回并缓存UID
 */

public class UidLoginModel extends BaseModel {

    public UidLoginModel(BasePresenter presenter, BaseRequest request) {
        super(presenter,request);
    }

    @Override
    protected void parseResponse(String json) {
        LoginResponse response = new LoginResponse(this,json);
        DataCacheHandler.saveUid(response.getUid());
    }
}
