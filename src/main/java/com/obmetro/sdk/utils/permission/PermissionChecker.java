package com.obmetro.sdk.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.obmetro.sdk.utils.helper.Holder;

public class PermissionChecker {

    /**
     * Whether the held activity may write external storage; false before there is one.
     */
    public static boolean hasPermission() {
        Activity activity = Holder.getInstance().getActivity();
        return activity != null && hasStoragePermission(activity);
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * From Android 10 on, an app that is not a system app cannot read the IMEI.
     */
    public static boolean isImeiUnavailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean hasStoragePermission(Activity activity) {
        return hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
