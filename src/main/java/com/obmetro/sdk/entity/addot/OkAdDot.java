/*
 * Logs each ad statistics line and, when enabled, posts it along with the device params to the ad
 * dot address.
 */
package com.obmetro.sdk.entity.addot;

import android.app.Activity;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.request.BaseRequest;
import com.obmetro.sdk.model.BaseModel;
import com.obmetro.sdk.utils.OkLogger;

/**
 * Sends ad statistics lines, such as "OkAdSDK&ad_state=showAdOk&ad_adid=..", to the server.
 */
public class OkAdDot {

    private static final String URL_AD_DOT = "https://api.example/ad/?ct=ad&ac=dot";

    private final Activity activity;
    private final boolean enabled;

    /**
     * @param enabled false only logs the lines
     */
    public OkAdDot(Activity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    public void executeTask(String line) {
        // The line is logged before the enabled check, so a disabled instance still logs it.
        OkLogger.d("ad dot: " + line);
        if (!enabled) {
            return;
        }
        BaseRequest request = new BaseRequest(activity) {
            @Override
            public String getRequestUrl() {
                return URL_AD_DOT;
            }
        };
        // The line goes under the data key, next to the device params that the BaseRequest
        // constructor has already put.
        request.getParams().put(OkConstants.KEY_DATA, line);
        // A null presenter means the post's result is never reported.
        new BaseModel(null, request);
    }
}
