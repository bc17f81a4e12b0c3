/*
 * Submits a real-name check and refreshes the wall info after it. startRealName sends the ID
 * number and name through RealNameSubmitModel with this presenter. Success goes to the view with
 * task 0, and then a RealNameModel fetches the wall info anew, which caches it and restarts the
 * heartbeat. Failure goes to the view with task 0. Both handlers use the view without a check, so
 * a view must be attached before results arrive.
 */
package com.obmetro.sdk.present;

import android.app.Activity;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.gamewall.GameWallAuthRequest;
import com.obmetro.sdk.entity.request.gamewall.GameWallInfoRequest;
import com.obmetro.sdk.entity.response.BaseResponse;
import com.obmetro.sdk.model.wall.RealNameModel;
import com.obmetro.sdk.model.wall.RealNameSubmitModel;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.view.OkBaseView;

public class RealNamePresenter implements BasePresenter {

    private Activity activity;

    private OkBaseView view;


    public RealNamePresenter(Activity activity) {
        this.activity = activity;
    }


    @Override
    public void attachView(OkBaseView view) {
        this.view = view;
    }

    @Override
    public boolean isViewAttached() {
        return (view != null);
    }

    @Override
    public void cancelTask(int task) {

    }

    @Override
    public void detachView(OkBaseView view) {
        this.view = null;
    }

    @Override
    public void onModelSuccess(BaseResponse response) {
        view.onPresentSuccess(0,response);
        // No presenter is given, so this fetch reports to none.
        new RealNameModel(activity,null,new GameWallInfoRequest(activity));

    }

    @Override
    public void onModelFail(OkError error) {
        view.onPresentError(0,error);
    }

    public void startRealName(String idCardNo,String name){
        // The request takes the name before the ID number, the reverse of this method's
        // parameters.
        GameWallAuthRequest authRequest = new GameWallAuthRequest(activity,name,idCardNo);
        new RealNameSubmitModel(this,authRequest);
        OkLogger.d("开始实名");
    }

}
