/*
 * A success-only callback with an untyped result and no failure method.
 */
package com.obmetro.sdk.callback;

public interface SdkCallback {

    void onSuccess(Object data);
}
