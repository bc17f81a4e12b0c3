package com.obmetro.sdk.ad.request;

import android.content.Context;

import com.obmetro.sdk.entity.request.BaseRequest;

/**
 * Asks the server whether it supplies ads to this game.
 */
@Deprecated
public class AdSupplyRequest extends BaseRequest {

    private static final String URL_AD_SUPPLY = "https://api.example/ad/?ct=ad&ac=supply";

    public AdSupplyRequest(Context context) {
        super(context);
    }

    @Override
    public String getRequestUrl() {
        return URL_AD_SUPPLY;
    }
}
