package com.obmetro.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /**
     * Shows the text on the activity's UI thread, whatever thread calls.
     */
    public static void show(final Activity activity, final String text) {
        activity.runOnUiThread(() -> showToast(activity, text));
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
