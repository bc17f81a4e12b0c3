package com.obmetro.sdk.model;

import android.os.Handler;
import android.os.Looper;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.BaseRequest;
import com.obmetro.sdk.entity.response.BaseResponse;
import com.obmetro.sdk.present.BasePresenter;
import com.obmetro.sdk.utils.OkLogger;

import java.io.IOException;
import java.util.concurrent.FutureTask;

/**
 * Sends its request as soon as it is built, off the main thread. The body comes back on the main
 * thread to parseResponse, whose response tells onSuccess or onFail; both hand on to the
 * presenter, which may be null.
 */
public class BaseModel implements Model {

    private final BasePresenter presenter;
    private final BaseRequest request;
    private FutureTask<Void> call;

    public BaseModel(BasePresenter presenter, BaseRequest request) {
        this.presenter = presenter;
        this.request = request;
        startHeartbeat();
    }

    /**
     * Builds the response that fits this model from the body.
     */
    protected void parseResponse(String json) {
        new BaseResponse(this, json);
    }

    @Override
    public void startHeartbeat() {
        final Handler main = new Handler(Looper.getMainLooper());
        call = new FutureTask<>(() -> {
            try {
                final String json = request.execute();
                main.post(() -> {
                    if (!call.isCancelled()) parseResponse(json);
                });
            } catch (IOException e) {
                OkLogger.e(request.getRequestUrl() + " failed: " + e);
                main.post(() -> {
                    if (!call.isCancelled()) onFail(new OkError(OkConstants.RESPONSE_FAIL_CODE.NULL, e.toString()));
                });
            }
        }, null);
        Thread thread = new Thread(call, "ok-request");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Cancels the call in flight; its answer, if one still comes, is dropped.
     *
     * @return true when a call was stopped, false when it had already ended
     */
    @Override
    public boolean stopHeartbeat() {
        return call.cancel(true);
    }

    @Override
    public void onSuccess(BaseResponse response) {
        if (presenter != null) presenter.onModelSuccess(response);
    }

    @Override
    public void onFail(OkError error) {
        if (presenter != null) presenter.onModelFail(error);
    }
}
