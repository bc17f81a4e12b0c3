/*
 * Asks the forced-update address with only the device params that BaseRequest puts.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.config.OkConstants;

/**
 * 检查强更
 */
public class ForceUpdateRequest extends BaseRequest {

    public ForceUpdateRequest(Context context) {
        super(context);
    }

    @Override
    public String getRequestUrl() {
        return OkConstants.URL_UPDATE_FORCE_CHECK;
    }
}
