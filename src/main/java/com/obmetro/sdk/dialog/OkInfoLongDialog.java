/*
 * Shows a server message under a fixed title, with one button that runs the caller's listener.
 */
package com.obmetro.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.obmetro.sdk.utils.ResourceUtils;

/**
 * A long message from the server with one button, whose action the caller gives.
 */
public class OkInfoLongDialog extends Dialog {

    public OkInfoLongDialog(Activity activity, String message, View.OnClickListener listener) {
        super(activity);
        setTitle("提示");
        // ResourceUtils finds the layout and views by name, so these names must exist in the app's
        // resources.
        setContentView(ResourceUtils.getLayoutId(activity, "ok_info_long_dialog"));
        TextView messageTv = findViewById(ResourceUtils.getViewId(activity, "ok_info_message"));
        messageTv.setText(message);
        // The button only runs the given listener and never dismisses the dialog itself, so the
        // listener must close it if that is wanted.
        findViewById(ResourceUtils.getViewId(activity, "ok_info_btn")).setOnClickListener(listener);
    }
}
