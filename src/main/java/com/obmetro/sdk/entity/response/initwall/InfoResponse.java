/*
 * Allow-play answer read from the parsed data object.
 */
package com.obmetro.sdk.entity.response.initwall;

import com.obmetro.sdk.entity.response.BaseResponse;
import com.obmetro.sdk.model.Model;

/**
 * 是否允许试玩的心跳返回；不允许时带上给玩家看的提示
 */
public class InfoResponse extends BaseResponse {

    public InfoResponse(Model model, String json) {
        super(model, json);
    }

    public boolean isAllowPlay() {
        // A missing isAllow defaults to 1, so play is allowed; any other number, such as 0, blocks
        // play.
        return getData().optInt("isAllow", 1) == 1;
    }

    public String getMessage() {
        return getData().optString("message");
    }
}
