/*
 * Builds the order request. The constructor copies the payment entity's fields into the inherited
 * params under the SDK's keys, together with the order number passed in separately, and
 * getRequestUrl returns the order endpoint.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.OkPayEntity;

/**
 * 下单：订单信息与 SDK 生成的订单号 outOrderSn
 */
public class PayOrderRequest extends BaseRequest {

    public PayOrderRequest(Context context, OkPayEntity entity, String outOrderSn) {
        super(context);
        // The caller supplies outOrderSn and it is sent under KEY_CNO, while the entity's own game
        // order number goes under KEY_GAME_CNO.
        params.put(OkConstants.KEY_CNO, outOrderSn);
        params.put(OkConstants.KEY_UID, entity.getUid());
        params.put(OkConstants.KEY_PRODUCT_ID, entity.getProductId());
        params.put(OkConstants.KEY_ROLE_ID, entity.getRoleId());
        params.put(OkConstants.KEY_ROLE_NAME, entity.getRoleName());
        params.put(OkConstants.KEY_ROLE_LEVEL, entity.getRoleLevel());
        params.put(OkConstants.KEY_EXTRA_DATA, entity.getExtraData());
        params.put(OkConstants.KEY_SERVER_ID, entity.getServerId());
        params.put(OkConstants.KEY_SERVER_NAME, entity.getServerName());
        params.put(OkConstants.KEY_GAME_CNO, entity.getGamecno());
        params.put(OkConstants.KEY_CHANNEL, entity.getChannel());
    }

    @Override
    public String getRequestUrl() {
        return OkConstants.URL_PAYMENT_SDK_ORDER;
    }
}
