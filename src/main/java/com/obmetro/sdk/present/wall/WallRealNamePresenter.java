/*
 * Construction alone starts the wall-info fetch: a RealNameModel is built for Holder's activity
 * with this presenter, whose inherited methods pass results to the callback.
 */
package com.obmetro.sdk.present.wall;

import com.obmetro.sdk.callback.OkCallBackEcho;
import com.obmetro.sdk.entity.request.gamewall.GameWallInfoRequest;
import com.obmetro.sdk.model.wall.RealNameModel;
import com.obmetro.sdk.present.CallbackPresenter;
import com.obmetro.sdk.utils.helper.Holder;

/**
 * 实名验证
 */

public class WallRealNamePresenter extends CallbackPresenter {

    public WallRealNamePresenter(OkCallBackEcho callback) {
        super(callback);

        new RealNameModel(Holder.getInstance().getActivity(), this, new GameWallInfoRequest(Holder.getInstance().getActivity()));
    }

}
