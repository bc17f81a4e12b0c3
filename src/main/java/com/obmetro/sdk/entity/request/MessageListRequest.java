/*
 * Request for a user's message list. Only the uid is added to the inherited params, and
 * getRequestUrl returns the list endpoint.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.config.OkConstants;

/**
 * 消息中心-获取消息列表
 */
public class MessageListRequest extends BaseRequest {

    public MessageListRequest(Context context, String uid) {
        super(context);
        params.put(OkConstants.KEY_UID, uid);
    }

    @Override
    public String getRequestUrl() {
        return OkConstants.URL_MESSAGE_GET_LIST;
    }
}
