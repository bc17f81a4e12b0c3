package com.obmetro.sdk.utils.helper;

import android.app.Activity;

/**
 * Holds the game's activity, handed over by the SDK's onCreate.
 */
public class Holder {

    private static final Holder instance = new Holder();

    private Activity activity;

    public static Holder getInstance() {
        return instance;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
