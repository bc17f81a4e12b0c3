/*
 * Init answer whose getters read the data object that BaseResponse parsed. A missing key yields an
 * empty string or false.
 */
package com.obmetro.sdk.entity.response;

import com.obmetro.sdk.model.Model;

/**
 * 初始化返回：签名密钥、是否开启长连接、是否显示适龄提示及其图片
 */
public class InitResponse extends BaseResponse {

    public InitResponse(Model model, String json) {
        super(model, json);
    }

    public String getSignKey() {
        return getData().optString("signKey");
    }

    public boolean isWebSocketEnabled() {
        // optInt gives 0 for a missing or non-numeric value, so only an explicit 1 turns the flag
        // on.
        return getData().optInt("webSocket") == 1;
    }

    public boolean isShowAgeTips() {
        return getData().optInt("showAgeTips") == 1;
    }

    public String getAgeTipsImageUrl() {
        return getData().optString("ageTipsImage");
    }
}
