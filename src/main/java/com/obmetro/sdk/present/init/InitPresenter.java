/*
 * Starts SDK initialization as soon as it is constructed: the constructor hands a device-based
 * init request to a model, which reports back through onModelSuccess or onModelFail. On success
 * the init response is cached. A game-wall info request is then sent if the stored wall-tip flag
 * is set, and after that the parent's success handling runs.
 */
package com.obmetro.sdk.present.init;

import android.content.Context;

import com.obmetro.sdk.callback.OkCallBackEcho;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.UserInitRequest;
import com.obmetro.sdk.entity.request.gamewall.GameWallInfoRequest;
import com.obmetro.sdk.entity.response.BaseResponse;
import com.obmetro.sdk.entity.response.InitResponse;
import com.obmetro.sdk.handler.DataCacheHandler;
import com.obmetro.sdk.model.init.InitModel;
import com.obmetro.sdk.model.wall.WallModel;
import com.obmetro.sdk.present.CallbackPresenter;
import com.obmetro.sdk.utils.SharedPreferenceUtil;

/**
 * 初始化
 */

public class InitPresenter extends CallbackPresenter {

    /**
     * Kept so that onModelSuccess can read the wall-tip preference and build the wall request
     * after the init call returns.
     */
    private Context context;

    public InitPresenter(Context context, OkCallBackEcho<Void> callBack) {
        super(callBack);
        this.context = context;
        new InitModel(this, new UserInitRequest(context));
    }

    @Override
    public void onModelFail(OkError error) {
        super.onModelFail(error);
    }

    @Override
    public void onModelSuccess(BaseResponse response) {
        // A response of any other type is dropped without reaching the parent's success handler.
        if (response instanceof InitResponse){
            InitResponse initResponse = (InitResponse) response;
            DataCacheHandler.cacheInitResponse(initResponse);
            if (SharedPreferenceUtil.isNeedWallTip(context)){
                new WallModel(this, new GameWallInfoRequest(context));
            }
            super.onModelSuccess(response);
        }
    }
}
