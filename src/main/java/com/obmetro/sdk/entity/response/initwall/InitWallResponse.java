/*
 * Wall info answer whose getters read the parsed data object. The yes/no flags count as true only
 * for the value 1.
 */
package com.obmetro.sdk.entity.response.initwall;

import com.obmetro.sdk.entity.response.BaseResponse;
import com.obmetro.sdk.model.Model;

/**
 * 游戏墙信息
 */
public class InitWallResponse extends BaseResponse {

    public InitWallResponse(Model model, String json) {
        super(model, json);
    }

    /**
     * @return "1" 时需要实名认证
     */
    public String getNeedAuth() {
        // The value is returned as a string that defaults to "0", so callers must compare it with
        // "1" rather than with an int.
        return getData().optString("needAuth", "0");
    }

    public int getAge() {
        return getData().optInt("age");
    }

    public boolean isBound() {
        return getData().optInt("isBind") == 1;
    }

    public boolean isTourist() {
        return getData().optInt("isTourist") == 1;
    }

    public boolean isRealName() {
        return getData().optInt("isRealName") == 1;
    }

    /**
     * @return 心跳间隔，单位秒
     */
    public int getHeartbeatInterval() {
        // The interval defaults to 60 when the server omits it, while getAge returns 0 when its
        // key is absent.
        return getData().optInt("heartbeatInterval", 60);
    }
}
