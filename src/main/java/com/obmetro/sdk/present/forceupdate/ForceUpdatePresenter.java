/*
 * Checks at construction whether the app must be updated. When the answer's forceUpdate is 1, it
 * queues an update dialog with the download URL and info, and the callback is not called. Any
 * other value passes success on to the callback. On failure, the callback hears onFail and an
 * alert offers a retry. The retry sends a new request to this same presenter, so each failure
 * repeats the loop.
 */
package com.obmetro.sdk.present.forceupdate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.obmetro.sdk.callback.OkCallBackEcho;
import com.obmetro.sdk.dialog.OkUpdateAPKDialog;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.ForceUpdateRequest;
import com.obmetro.sdk.entity.response.BaseResponse;
import com.obmetro.sdk.entity.response.UpdateResponse;
import com.obmetro.sdk.handler.DialogManager;
import com.obmetro.sdk.model.forceupdate.UpdateModel;
import com.obmetro.sdk.present.CallbackPresenter;
import com.obmetro.sdk.utils.helper.Holder;

public class ForceUpdatePresenter extends CallbackPresenter {

    public ForceUpdatePresenter(Context context,OkCallBackEcho callback) {
        super(callback);

        new UpdateModel(this,new ForceUpdateRequest(context));

    }

    @Override
    public void onModelSuccess(BaseResponse response) {
        UpdateResponse updateResponse = (UpdateResponse) response;
        // Only exactly 1 forces the update; 0 or any other value counts as no update.
        if (updateResponse.getForceUpdate() == 1){
            OkUpdateAPKDialog apkDialog = new OkUpdateAPKDialog(
                    Holder.getInstance().getActivity(),updateResponse.getDownloadUrl(),updateResponse.getUpdateInfo());
            DialogManager.getInstance().addDialog(apkDialog);
            DialogManager.getInstance().showDialogs();
        }else super.onModelSuccess(null );
    }

    @Override
    public void onModelFail(OkError error) {
        // The callback hears onFail on each failure, before the alert; a later retry can still end
        // in onSuccess.
        super.onModelFail(error);
        AlertDialog.Builder builder = new AlertDialog.Builder(Holder.getInstance().getActivity());
        builder.setMessage("网络异常，请检查网络再次尝试。");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new RetryClick(this));
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        // With no cancel, the button is the only way out, and it always retries.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * The network-error alert's button: checks again.
     */
    static class RetryClick implements DialogInterface.OnClickListener {
        private final ForceUpdatePresenter presenter;

        RetryClick(ForceUpdatePresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The new request is built from Holder's current activity, not the context the
            // constructor got.
            new UpdateModel(presenter, new ForceUpdateRequest(Holder.getInstance().getActivity()));
        }
    }
}
