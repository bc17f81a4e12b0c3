/*
 * A two-way result callback; callers with Void pass null to onSuccess.
 */
package com.obmetro.sdk.callback;

/**
 * 结果回调：成功时带上数据，失败时不带
 */
public interface OkCallBackEcho<T> {

    void onSuccess(T data);

    void onFail();
}
