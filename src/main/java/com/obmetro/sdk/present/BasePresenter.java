/*
 * Presenter contract: views attach and detach, tasks are cancelled by an int id, and models report
 * results through onModelSuccess and onModelFail.
 */
package com.obmetro.sdk.present;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.BaseResponse;
import com.obmetro.sdk.view.OkBaseView;

public interface BasePresenter {

    void attachView(OkBaseView view);

    void detachView(OkBaseView view);

    boolean isViewAttached();

    void cancelTask(int task);

    void onModelSuccess(BaseResponse response);

    void onModelFail(OkError error);
}
