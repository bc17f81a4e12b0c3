package com.obmetro.sdk.utils;

import android.util.Log;

/**
 * The SDK's log: d only in debug (OkInitEntity.setDebug), e always.
 */
public class OkLogger {

    private static final String TAG = "OkGameSdk";
    private static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(String msg) {
        if (debug) Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
