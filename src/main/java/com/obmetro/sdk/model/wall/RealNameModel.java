/*
 * Fetches the game-wall info and acts on it in onSuccess. The answer is cached through
 * DataCacheHandler. Then the bind warning and real-name checks run, and the allow-play heartbeat
 * starts with the current activity. Last, the response goes on to BaseModel and the age is saved
 * for the wall tip.
 */
package com.obmetro.sdk.model.wall;

import android.app.Activity;

import com.obmetro.sdk.dialog.OkBindDialog;
import com.obmetro.sdk.dialog.OkRealNameDialog;
import com.obmetro.sdk.entity.request.BaseRequest;
import com.obmetro.sdk.entity.request.gamewall.GameWallAllowPlayRequest;
import com.obmetro.sdk.entity.response.BaseResponse;
import com.obmetro.sdk.entity.response.initwall.InitWallResponse;
import com.obmetro.sdk.handler.DataCacheHandler;
import com.obmetro.sdk.handler.DialogManager;
import com.obmetro.sdk.model.BaseModel;
import com.obmetro.sdk.present.BasePresenter;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.utils.helper.Holder;

public class RealNameModel extends BaseModel {

    private Activity activity;

    public RealNameModel(Activity activity, BasePresenter presenter, BaseRequest request) {
        super(presenter,request);
        this.activity = activity;
    }

    @Override
    protected void parseResponse(String json) {
        // The object is not kept here; onSuccess casts the response it receives to
        // InitWallResponse.
        new InitWallResponse(this,json);
    }

    /**
     * 处理实名信息
     * @param verified 为 1 时需要实名认证
     */
    private void handleVerifyStatus(int verified) {
        // The bind warning needs both the preference check and an unbound account, and its pop
        // time is saved so that later checks can use it.
        boolean shouldPop = SharedPreferenceUtil.shouldShowBindWarning(Holder.getInstance().getActivity());
        if (shouldPop && !DataCacheHandler.getWallInfo().isBound()) {
            SharedPreferenceUtil.saveBindWarnPopTime(Holder.getInstance().getActivity());
            OkBindDialog.getInstance().showBindWarnLayout();
        }
        OkLogger.d("Whether the user is a tourist :" + DataCacheHandler.getWallInfo().isTourist());
        // Tourists skip the real-name check and go straight to showing the queued dialogs. A
        // non-tourist reaches showDialogs only when auth is needed (1) and real name is missing,
        // after queuing the real-name dialog from setUnClose.
        if (!DataCacheHandler.getWallInfo().isTourist()) {
            if (verified != 1 || DataCacheHandler.getWallInfo().isRealName()) {
                return;
            }
            //未实名
            DialogManager.getInstance().addDialog(OkRealNameDialog.getInstance().setUnClose());
        }
        DialogManager.getInstance().showDialogs();
    }

    @Override
    public void onSuccess(BaseResponse response) {
        InitWallResponse wallResponse = (InitWallResponse) response;
        // Must come first: handleVerifyStatus and the heartbeat interval read this cached wall
        // info.
        DataCacheHandler.saveWallInfo(wallResponse);
        handleVerifyStatus(Integer.valueOf(wallResponse.getNeedAuth()));
        // Each successful fetch restarts the heartbeat when it is already running.
        HeartbeatManager.getInstance().start(new GameWallAllowPlayRequest(activity), activity);
        super.onSuccess(response);
        SharedPreferenceUtil.setNeedWallTip(activity, wallResponse.getAge());
    }

}
