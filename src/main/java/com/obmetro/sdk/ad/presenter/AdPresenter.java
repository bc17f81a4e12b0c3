/*
 * Relays the outcome of one ad-supply request to a caller's callback. The constructor hands a new
 * AdSupplyRequest to an AdLoadModel with this presenter, and the model reports back through
 * onModelSuccess or onModelFail. The view methods do nothing, and isViewAttached always returns
 * false.
 */
package com.obmetro.sdk.ad.presenter;

import android.content.Context;

import com.obmetro.sdk.ad.model.AdLoadModel;
import com.obmetro.sdk.ad.request.AdSupplyRequest;
import com.obmetro.sdk.ad.response.AdSupplyResponse;
import com.obmetro.sdk.callback.OkCallBackEcho;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.BaseResponse;
import com.obmetro.sdk.present.BasePresenter;
import com.obmetro.sdk.view.OkBaseView;

@Deprecated
public class AdPresenter implements BasePresenter {
    OkCallBackEcho<AdSupplyResponse> callback;

    public AdPresenter(Context context, OkCallBackEcho<AdSupplyResponse> callback) {
        this.callback = callback;
        new AdLoadModel(this, new AdSupplyRequest(context));
    }

    @Override
    public void attachView(OkBaseView view) {

    }

    @Override
    public void detachView(OkBaseView view) {

    }

    @Override
    public boolean isViewAttached() {
        return false;
    }

    @Override
    public void cancelTask(int task) {

    }

    @Override
    public void onModelSuccess(BaseResponse response) {
        // The cast requires the model to deliver an AdSupplyResponse.
        callback.onSuccess((AdSupplyResponse) response);
    }

    @Override
    public void onModelFail(OkError error) {
        // The OkError detail is not passed on; the callback learns only that loading failed.
        callback.onFail();
    }

}
