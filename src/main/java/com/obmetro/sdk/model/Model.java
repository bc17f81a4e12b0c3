/*
 * Contract for a model: start and stop its call, and report success or failure.
 */
package com.obmetro.sdk.model;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.BaseResponse;

public interface Model {

    void startHeartbeat();

    boolean stopHeartbeat();

    void onSuccess(BaseResponse response);

    void onFail(OkError error);
}
