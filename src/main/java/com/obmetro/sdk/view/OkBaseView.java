/*
 * View callback contract in which the int task tells which request a success or error belongs to.
 */
package com.obmetro.sdk.view;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.BaseResponse;

public interface OkBaseView {

    void onPresentSuccess(int task, BaseResponse response);

    void onPresentError(int task, OkError error);
}
