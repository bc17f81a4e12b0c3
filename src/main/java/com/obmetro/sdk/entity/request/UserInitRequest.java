/*
 * Request for user init that adds no params of its own; only its URL sets it apart from
 * BaseRequest.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.config.OkConstants;

/**
 * 用户初始化
 */
public class UserInitRequest extends BaseRequest {

    public UserInitRequest(Context context) {
        super(context);
    }

    @Override
    public String getRequestUrl() {
        return OkConstants.URL_USER_INIT;
    }
}
