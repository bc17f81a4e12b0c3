/*
 * Update-check answer read from the parsed data. getForceUpdate returns the raw int, which is 0
 * when absent, and the URL and info text default to empty strings.
 */
package com.obmetro.sdk.entity.response;

import com.obmetro.sdk.model.Model;

/**
 * 强更检查返回：forceUpdate 为 1 时必须更新
 */
public class UpdateResponse extends BaseResponse {

    public UpdateResponse(Model model, String json) {
        super(model, json);
    }

    public int getForceUpdate() {
        return getData().optInt("forceUpdate");
    }

    public String getDownloadUrl() {
        return getData().optString("downloadUrl");
    }

    public String getUpdateInfo() {
        return getData().optString("updateInfo");
    }
}
