/*
 * Pay-order request that keeps PayOrderRequest's setup from the entity and outOrderSn, holds the
 * CommonThirdSdk it was built for, and posts to a fixed gateway URL.
 */
package com.obmetro.sdk;

import android.content.Context;

import com.obmetro.sdk.entity.OkPayEntity;
import com.obmetro.sdk.entity.request.PayOrderRequest;

class ThirdPayOrderRequest extends PayOrderRequest {
    final CommonThirdSdk thirdSdk;

    ThirdPayOrderRequest(CommonThirdSdk sdk, Context context, OkPayEntity okPayEntity, String outOrderSn) {
        super(context, okPayEntity, outOrderSn);
        this.thirdSdk = sdk;
    }

    @Override
    public String getRequestUrl() {
        return "https://pay-gateway.example/pay/";
    }
}
