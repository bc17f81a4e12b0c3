/*
 * Builds the wall info request from the cached uid and the login token. Unlike the other wall
 * requests, it accepts any Context, not only an Activity.
 */
package com.obmetro.sdk.entity.request.gamewall;

import android.content.Context;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.request.BaseRequest;
import com.obmetro.sdk.handler.DataCacheHandler;
import com.obmetro.sdk.utils.LoginTokenUtil;

/**
 * 游戏墙信息：当前用户是否绑定、是否游客、是否实名，以及心跳间隔
 */
public class GameWallInfoRequest extends BaseRequest {

    public GameWallInfoRequest(Context context) {
        super(context);
        // Both values are read once here, so a later login needs a new request.
        params.put(OkConstants.KEY_UID, DataCacheHandler.getUserId());
        params.put(OkConstants.KEY_TOKEN, LoginTokenUtil.getToken(context));
    }

    @Override
    public String getRequestUrl() {
        return OkConstants.URL_GAME_WALL_INFO;
    }
}
