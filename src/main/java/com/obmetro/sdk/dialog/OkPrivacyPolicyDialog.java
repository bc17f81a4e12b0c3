/*
 * Loads one agreement page in a WebView under the given title; its close button only dismisses the
 * dialog.
 */
package com.obmetro.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;

import com.obmetro.sdk.utils.ResourceUtils;

/**
 * Shows an agreement page under its title, with a button that closes it.
 */
public class OkPrivacyPolicyDialog extends Dialog {

    public OkPrivacyPolicyDialog(Context context, String url, String title) {
        super(context);
        setTitle(title);
        setContentView(ResourceUtils.getLayoutId(context, "ok_privacy_policy_dialog"));
        WebView webView = findViewById(ResourceUtils.getViewId(context, "ok_policy_web"));
        // The URL comes from whatever the caller passes, here the term row's click in
        // OkLoginDialog.
        webView.loadUrl(url);
        findViewById(ResourceUtils.getViewId(context, "ok_policy_close")).setOnClickListener(v -> dismiss());
    }
}
