/*
 * Behaves exactly like BaseModel: it sends the given request when built and forwards a plain
 * BaseResponse or an error.
 */
package com.obmetro.sdk.model;

import com.obmetro.sdk.entity.request.BaseRequest;
import com.obmetro.sdk.present.BasePresenter;

/**
 * MultiTaskPresenter 用它请求消息列表；答复原样交给 presenter
 */
public class RegisterModel extends BaseModel {

    public RegisterModel(BasePresenter presenter, BaseRequest request) {
        super(presenter, request);
    }
}
