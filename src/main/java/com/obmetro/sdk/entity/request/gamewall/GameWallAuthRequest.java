/*
 * Builds the real-name submission. The cached uid and the login token identify the player, the
 * name and ID card number passed in become the form fields, and getRequestUrl returns the auth
 * endpoint.
 */
package com.obmetro.sdk.entity.request.gamewall;

import android.app.Activity;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.request.BaseRequest;
import com.obmetro.sdk.handler.DataCacheHandler;
import com.obmetro.sdk.utils.LoginTokenUtil;

/**
 * 游戏墙实名认证
 */
public class GameWallAuthRequest extends BaseRequest {

    public GameWallAuthRequest(Activity activity, String name, String idCardNo) {
        super(activity);
        // The uid is read when the request is built, so create the request after
        // DataCacheHandler.saveUid has run.
        params.put(OkConstants.KEY_UID, DataCacheHandler.getUserId());
        params.put(OkConstants.KEY_TOKEN, LoginTokenUtil.getToken(activity));
        params.put(OkConstants.KEY_FULL_NAME, name);
        params.put(OkConstants.KEY_ID_CARD_NUM, idCardNo);
    }

    @Override
    public String getRequestUrl() {
        return OkConstants.URL_GAME_WALL_AUTH;
    }
}
