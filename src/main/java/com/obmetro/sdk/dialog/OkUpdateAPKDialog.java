/*
 * Shows a forced update that back and outside touches cannot close.
 */
package com.obmetro.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.obmetro.sdk.utils.ResourceUtils;

/**
 * A forced update: the update text and a button that opens the download address. It cannot be
 * closed.
 */
public class OkUpdateAPKDialog extends Dialog {

    public OkUpdateAPKDialog(final Activity activity, final String downloadUrl, String updateInfo) {
        super(activity);
        setTitle("发现新版本");
        // Together with the next line, this leaves no way to close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(ResourceUtils.getLayoutId(activity, "ok_update_dialog"));
        TextView infoTv = findViewById(ResourceUtils.getViewId(activity, "ok_update_info"));
        infoTv.setText(updateInfo);
        // The button opens the download address in another app and does not dismiss, so the dialog
        // is still there when the player comes back.
        findViewById(ResourceUtils.getViewId(activity, "ok_update_btn")).setOnClickListener(
                v -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl))));
    }
}
