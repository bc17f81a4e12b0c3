package com.obmetro.sdk.dialog;

import android.app.AlertDialog;
import android.app.Dialog;

import com.obmetro.sdk.handler.DialogManager;
import com.obmetro.sdk.utils.helper.Holder;

/**
 * Warns a player whose account is not bound to a phone.
 */
public class OkBindDialog {

    private static final OkBindDialog instance = new OkBindDialog();

    public static OkBindDialog getInstance() {
        return instance;
    }

    /**
     * Shows the warning on the held activity, before any wall dialog queued after it.
     */
    public void showBindWarnLayout() {
        Dialog dialog = new AlertDialog.Builder(Holder.getInstance().getActivity())
                .setTitle("绑定提醒")
                .setMessage("您的账号尚未绑定手机，为了账号安全，请尽快绑定。")
                .setPositiveButton("我知道了", null)
                .create();
        DialogManager.getInstance().addDialog(dialog);
        DialogManager.getInstance().showDialogs();
    }
}
