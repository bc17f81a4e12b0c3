/*
 * Adds the player's uid to the device params and asks whether new messages exist.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.config.OkConstants;

/**
 * 消息中心-是否有新消息
 */
public class HasNewMessageRequest extends BaseRequest {

    public HasNewMessageRequest(Context context, String uid) {
        super(context);
        // A null uid is sent as an empty value, because execute maps null values to "".
        params.put(OkConstants.KEY_UID, uid);
    }

    @Override
    public String getRequestUrl() {
        return OkConstants.URL_MESSAGE_HAS_NEW;
    }
}
