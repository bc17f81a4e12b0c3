/*
 * Collects account and password in a dialog that cannot be cancelled and logs in through
 * UidLoginModel with a LoginRequest. On success it saves the token and the last login time,
 * dismisses, then hands uid, time and vsign to the caller. A server refusal only shows a toast and
 * leaves the dialog open to try again. The caller's onFail is called only from the title's close.
 * Agreement links in the term row open OkPrivacyPolicyDialog.
 */
package com.obmetro.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Window;
import android.widget.EditText;

import com.obmetro.sdk.callback.OkCallBackEcho;
import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.LoginRequest;
import com.obmetro.sdk.entity.response.BaseResponse;
import com.obmetro.sdk.entity.response.LoginResponse;
import com.obmetro.sdk.entity.response.ResponseLoginData;
import com.obmetro.sdk.model.login.UidLoginModel;
import com.obmetro.sdk.present.CallbackPresenter;
import com.obmetro.sdk.utils.LoginTokenUtil;
import com.obmetro.sdk.utils.ResourceUtils;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.utils.ToastUtils;
import com.obmetro.sdk.widget.OkTermView;
import com.obmetro.sdk.widget.OkTitleView;

/**
 * The SDK's login: account, password and the agreement row. The title's close gives up the login.
 */
public class OkLoginDialog extends Dialog {

    private final Activity activity;
    private final OkCallBackEcho<ResponseLoginData> callback;
    private final EditText accountEt;
    private final EditText passwordEt;
    private final OkTermView termView;

    public OkLoginDialog(final Activity activity, final OkCallBackEcho<ResponseLoginData> callback) {
        super(activity);
        this.activity = activity;
        this.callback = callback;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back cannot close the dialog, so the title's close is the only way out without logging
        // in, and that is what calls onFail.
        setCancelable(false);
        setContentView(ResourceUtils.getLayoutId(activity, "ok_login_dialog"));
        accountEt = findViewById(ResourceUtils.getViewId(activity, "ok_login_account"));
        passwordEt = findViewById(ResourceUtils.getViewId(activity, "ok_login_password"));
        termView = findViewById(ResourceUtils.getViewId(activity, "ok_login_term"));
        // Only the privacy URL gets the privacy title; any other URL the term row reports is shown
        // as the user agreement.
        termView.setOnClickTermListener((v, url) -> new OkPrivacyPolicyDialog(activity, url,
                OkConstants.URL_USER_PRIVACY.equals(url) ? "《隐私政策》" : "《用户协议》").show());
        OkTitleView titleView = findViewById(ResourceUtils.getViewId(activity, "ok_login_title"));
        titleView.setOnCloseListener(() -> {
            // The dialog is dismissed before the caller hears onFail.
            dismiss();
            callback.onFail();
        });
        findViewById(ResourceUtils.getViewId(activity, "ok_login_btn")).setOnClickListener(v -> login());
    }

    /**
     * Sends the account and password once both are filled in and the terms are ticked.
     */
    private void login() {
        // The account is trimmed but the password is not, so spaces in a password are sent as
        // typed.
        String account = accountEt.getText().toString().trim();
        String password = passwordEt.getText().toString();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            ToastUtils.showToast(activity, "请输入账号和密码");
            return;
        }
        // Unticked terms stop the login silently, with no toast.
        if (!termView.isChecked()) {
            return;
        }
        // Both model outcomes are overridden here, so the null callback given to CallbackPresenter
        // is not used by them.
        new UidLoginModel(new CallbackPresenter(null) {
            @Override
            public void onModelSuccess(BaseResponse response) {
                // The cast requires UidLoginModel to hand back a LoginResponse.
                LoginResponse login = (LoginResponse) response;
                // The token and login time are stored before dismiss and the callback, so the
                // caller's success handler already finds them saved.
                LoginTokenUtil.saveToken(activity, login.getToken());
                SharedPreferenceUtil.saveLastLoginTime(activity);
                dismiss();
                callback.onSuccess(new ResponseLoginData(login.getUid(), login.getTime(), login.getVsign()));
            }

            @Override
            public void onModelFail(OkError error) {
                // The dialog stays open and the caller is not told of the failure.
                ToastUtils.showToast(activity, error.getMsg());
            }
        }, new LoginRequest(activity, account, password));
    }
}
