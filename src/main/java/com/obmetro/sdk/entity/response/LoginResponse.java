/*
 * Login answer whose getters read uid, token, time and vsign from the parsed data on each call. A
 * missing key gives an empty string.
 */
package com.obmetro.sdk.entity.response;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.model.Model;

/**
 * 登录返回：uid、登录凭证 token、服务器时间与签名 vsign
 */
public class LoginResponse extends BaseResponse {

    public LoginResponse(Model model, String json) {
        super(model, json);
    }

    public String getUid() {
        return getData().optString(OkConstants.KEY_UID);
    }

    /**
     * The token is only available here, since ResponseLoginData carries just uid, time and vsign.
     */
    public String getToken() {
        return getData().optString(OkConstants.KEY_TOKEN);
    }

    public String getTime() {
        return getData().optString(OkConstants.KEY_TIME);
    }

    public String getVsign() {
        return getData().optString(OkConstants.KEY_VSIGN);
    }
}
