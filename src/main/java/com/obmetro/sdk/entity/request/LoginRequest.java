/*
 * Sends the username and password together with the device params; OkLoginDialog builds it only
 * after its own input checks.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.config.OkConstants;

/**
 * 账号密码登录
 */
public class LoginRequest extends BaseRequest {

    public LoginRequest(Context context, String username, String password) {
        super(context);
        params.put(OkConstants.KEY_USERNAME, username);
        // The password goes in as typed, untrimmed, as a field of the signed form body.
        params.put(OkConstants.KEY_PASSWORD, password);
    }

    @Override
    public String getRequestUrl() {
        return OkConstants.URL_USER_LOGIN;
    }
}
