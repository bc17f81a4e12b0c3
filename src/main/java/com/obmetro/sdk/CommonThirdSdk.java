package com.obmetro.sdk;

import android.content.Context;

import com.obmetro.sdk.callback.OkCallBackEcho;
import com.obmetro.sdk.entity.OkPayEntity;
import com.obmetro.sdk.model.BaseModel;
import com.obmetro.sdk.present.CallbackPresenter;
import com.obmetro.sdk.utils.RandomUtil;

/**
 * Pays through the third-party pay gateway.
 */
public class CommonThirdSdk {

    /**
     * Gives the order a new out-order number and sends it to the gateway; the callback hears
     * success once the gateway reports the order paid.
     */
    public void pay(Context context, OkPayEntity entity, OkCallBackEcho callback) {
        String outOrderSn = System.currentTimeMillis() + RandomUtil.randomString(6);
        new BaseModel(new CallbackPresenter(callback), new ThirdPayOrderRequest(this, context, entity, outOrderSn));
    }
}
