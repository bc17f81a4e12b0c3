/*
 * Builds the request for one message's detail. The constructor adds the uid, message type and
 * message id to the inherited params, and getRequestUrl returns the detail endpoint.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.config.OkConstants;

/**
 * 消息中心-获取消息详情
 */
public class MessageDetailRequest extends BaseRequest {

    public MessageDetailRequest(Context context, String uid, String type, String messageId) {
        super(context);
        params.put(OkConstants.KEY_UID, uid);
        params.put(OkConstants.KEY_MESSAGE_TYPE, type);
        params.put(OkConstants.KEY_MESSAGE_ID, messageId);
    }

    @Override
    public String getRequestUrl() {
        return OkConstants.URL_MESSAGE_DETAIL;
    }
}
