/*
 * Passes model results to an OkCallBackEcho: success becomes onSuccess(null), which drops the
 * response, and failure becomes onFail(), which drops the error. With a null callback, both do
 * nothing. The view methods do nothing, and isViewAttached is always false.
 */
package com.obmetro.sdk.present;

import com.obmetro.sdk.callback.OkCallBackEcho;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.BaseResponse;
import com.obmetro.sdk.view.OkBaseView;

public class CallbackPresenter implements BasePresenter {

    private OkCallBackEcho callback;

    public CallbackPresenter(OkCallBackEcho callback) {
        this.callback = callback;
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
        if (callback != null) callback.onSuccess(null);
    }

    @Override
    public void onModelFail(OkError error) {
        if (callback != null) callback.onFail();
    }
}
