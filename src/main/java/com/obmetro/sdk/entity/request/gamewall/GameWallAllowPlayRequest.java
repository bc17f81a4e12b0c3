/*
 * Builds the allow-play check. The uid comes from DataCacheHandler's static cache and the token
 * from LoginTokenUtil, and both are read once at construction.
 */
package com.obmetro.sdk.entity.request.gamewall;

import android.app.Activity;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.request.BaseRequest;
import com.obmetro.sdk.handler.DataCacheHandler;
import com.obmetro.sdk.utils.LoginTokenUtil;

/**
 * 游戏墙是否允许试玩，心跳时反复发送
 */
public class GameWallAllowPlayRequest extends BaseRequest {

    public GameWallAllowPlayRequest(Activity activity) {
        super(activity);
        // If the request is built before DataCacheHandler.saveUid has run, getUserId returns null
        // here.
        params.put(OkConstants.KEY_UID, DataCacheHandler.getUserId());
        params.put(OkConstants.KEY_TOKEN, LoginTokenUtil.getToken(activity));
    }

    @Override
    public String getRequestUrl() {
        return OkConstants.URL_GAME_WALL_IS_ALLOW_PLAY;
    }
}
