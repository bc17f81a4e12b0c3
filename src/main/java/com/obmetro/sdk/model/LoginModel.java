/*
 * Adds nothing to BaseModel: the request starts on construction, and the presenter receives a
 * plain BaseResponse.
 */
package com.obmetro.sdk.model;

import com.obmetro.sdk.entity.request.BaseRequest;
import com.obmetro.sdk.present.BasePresenter;

/**
 * MultiTaskPresenter 用它请求是否有新消息；答复原样交给 presenter
 */
public class LoginModel extends BaseModel {

    public LoginModel(BasePresenter presenter, BaseRequest request) {
        super(presenter, request);
    }
}
