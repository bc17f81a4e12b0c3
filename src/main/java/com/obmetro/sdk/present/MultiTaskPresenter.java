/*
 * Starts login, register and pay models and reports their results to one attached view. Each start
 * records its task code in currentTask. Success and failure go to the view tagged with that code,
 * so a result arriving after a later start is tagged with the newer task. Results arriving with no
 * view attached are dropped.
 */
package com.obmetro.sdk.present;

import android.content.Context;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.HasNewMessageRequest;
import com.obmetro.sdk.entity.request.MessageDetailRequest;
import com.obmetro.sdk.entity.request.MessageListRequest;
import com.obmetro.sdk.entity.response.BaseResponse;
import com.obmetro.sdk.model.LoginModel;
import com.obmetro.sdk.model.Model;
import com.obmetro.sdk.model.PayModel;
import com.obmetro.sdk.model.RegisterModel;
import com.obmetro.sdk.view.OkBaseView;

public class MultiTaskPresenter implements BasePresenter{

    private Context context;

    public static final int TASK_LOGIN = 6000;
    public static final int TASK_REGISTER = 6001;
    public static final int TASK_PAY = 6002;

    private Model loginModel;
    private Model registerModel;
    private Model payModel;
    private OkBaseView view;
    /**
     * Shared by all three tasks and overwritten by each start.
     */
    private int currentTask;

    public MultiTaskPresenter(Context context) {
        this.context = context;
    }

    public void login(String uid){
        currentTask = TASK_LOGIN;
        loginModel = new LoginModel(this,new HasNewMessageRequest(context,uid));
    }

    public void register(String uid){
        currentTask = TASK_REGISTER;
        registerModel = new RegisterModel(this,new MessageListRequest(context,uid));
    }

    public void pay(String uid,int type,int messageId){
        currentTask = TASK_PAY;
        // type and messageId are sent as decimal strings.
        payModel = new PayModel(this,new MessageDetailRequest(context,uid,String.valueOf(type),String.valueOf(messageId)));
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
        // Stays false for an unknown task, a model not yet built, or a stopHeartbeat that returns
        // false; the view hears of CANCEL_ERROR only when it becomes true.
        boolean cancel = false;
        switch (task){
            case TASK_LOGIN:
                if (loginModel != null) cancel = loginModel.stopHeartbeat();

                break;
            case TASK_REGISTER:
                if (registerModel != null) cancel = registerModel.stopHeartbeat();

                break;
            case TASK_PAY:
                if (payModel != null) cancel = payModel.stopHeartbeat();

                break;
            default:

                break;
        }

        if (isViewAttached() && cancel)
            view.onPresentError(task, OkConstants.CANCEL_ERROR);
    }

    @Override
    public void detachView(OkBaseView view) {
        // Ignores its argument and clears whichever view is attached.
        if (this.view != null)
            this.view = null;
    }

    @Override
    public void onModelSuccess(BaseResponse response) {
        if (isViewAttached())
            view.onPresentSuccess(currentTask,response);
    }

    @Override
    public void onModelFail(OkError error) {
        if (isViewAttached())
            view.onPresentError(currentTask,error);
    }

}
