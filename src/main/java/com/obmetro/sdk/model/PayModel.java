/*
 * Plain BaseModel subclass whose answer is parsed as a BaseResponse and passed unchanged to the
 * presenter.
 */
package com.obmetro.sdk.model;

import com.obmetro.sdk.entity.request.BaseRequest;
import com.obmetro.sdk.present.BasePresenter;

/**
 * MultiTaskPresenter 用它请求消息详情；答复原样交给 presenter
 */
public class PayModel extends BaseModel {

    public PayModel(BasePresenter presenter, BaseRequest request) {
        super(presenter, request);
    }
}
