/*
 * Privacy-consent gate shown before the game page. When SharedPreferenceUtil reports that consent
 * is not needed, it launches the H5 MainActivity at once. Otherwise it shows a layout, looked up
 * by resource name, whose text holds two tappable titles that open the user agreement and privacy
 * policy in OkPrivacyPolicyDialog. Agreeing starts MainActivity. The first cancel only replaces
 * the text with a warning and relabels the button, and a second cancel proceeds the same way as
 * agreeing.
 */
package com.obmetro.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.obmetro.sdk.dialog.OkPrivacyPolicyDialog;
import com.obmetro.sdk.utils.ResourceUtils;
import com.obmetro.sdk.utils.SharedPreferenceUtil;

public class OkActivity extends Activity {
    /**
     * Set by the first cancel press; the next press then acts as agreement.
     */
    boolean canceled = false;

    private void setContent(final TextView textView) {
        final String USER_CONTRACT = "《用户协议》";
        final String PRIVACY = "《隐私政策》";
        final String CONTENT = "本个人信息保护指引将通过" + USER_CONTRACT + "与" +
                PRIVACY + "帮助你了解我们如何收集、处理个人信息。\n"
                + "1.我们可能会申请系统设备权限收集国际移动设备识别码，以及收集其他设备信息如网络设备硬件地址、日志信息、已安装的应用列表，用于识别设备，进行信息推送和安全风控，并申请储存权限，用于下载及缓存相关文件。\n\n"
                + "2-上述权限以及摄像头、麦克风、相册（储存）、GPS、日历等权限均不会默认或强制开启收集信息。你有权拒绝开启，拒绝授权不会影响App提供基本服务功能。\n";
        final SpannableStringBuilder style = new SpannableStringBuilder(CONTENT);
        // The offset is taken one before the first title and added back below. The prefix before
        // 《用户协议》 is 12 characters, so start is 11 and the first span covers [12,18). The second
        // span skips the single 与 between the titles and covers [19,25) over 《隐私政策》.
        int start = CONTENT.indexOf(USER_CONTRACT) - 1;
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                String url = "https://agreements.example/UserAgreement.html";
                final OkPrivacyPolicyDialog privacyPolicyDialog = new OkPrivacyPolicyDialog(v.getContext(), url, USER_CONTRACT);
                privacyPolicyDialog.show();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the span in the link colour. Because the default ClickableSpan styling is
                // replaced, no underline is set.
                ds.setColor(ds.linkColor);
            }
        }, start + 1, start + 1 + USER_CONTRACT.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                String url = "https://agreements.example/privacy.html";
                final OkPrivacyPolicyDialog privacyPolicyDialog = new OkPrivacyPolicyDialog(v.getContext(), url, PRIVACY);
                privacyPolicyDialog.show();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
            }
        }, start + 1 + USER_CONTRACT.length() + 1, start + 1 + USER_CONTRACT.length() + 1 + PRIVACY.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setMovementMethod(new LinkMovementMethod() {
            // Movement threshold in raw pixels, since MotionEvent coordinates are pixels.
            final int touchSlop = 50;

            // Position of the latest ACTION_DOWN, compared against the release point.
            int downX, downY;

            @Override
            public boolean onTouchEvent(TextView widget, Spannable buffer,
                                        MotionEvent event) {
                int action = event.getAction();
                int x = (int) event.getX();
                int y = (int) event.getY();
                if (action == MotionEvent.ACTION_DOWN) {
                    downX = x;
                    downY = y;
                } else if (action == MotionEvent.ACTION_UP) {
                    // a release after sliding beyond the slop is not treated as a link click
                    int distanceX = Math.abs(downX - x);
                    int distanceY = Math.abs(downY - y);
                    // For example, a press at (10,10) released at (70,15) gives distanceX 60,
                    // which is at least 50, so the event is consumed and no span fires. A release
                    // within 49 pixels on both axes is passed on as a normal link tap.
                    if (distanceX >= touchSlop || distanceY >= touchSlop) {
                        return true;
                    }
                }
                return super.onTouchEvent(widget, buffer, event);
            }
        });
        textView.setText(style);
    }

    final void startActivity() {
        Intent intent = new Intent();
        // The target is given as a class-name string, so this class does not reference
        // MainActivity's type. finish() then removes this screen from the back stack.
        intent.setClassName(this, "com.obmetro.h5middle.MainActivity");
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!SharedPreferenceUtil.needShowPrivacy(this)) {
            startActivity();
        }

        // The layout and view ids are resolved by name at run time through ResourceUtils.
        setContentView(ResourceUtils.getLayout(this, "ok_privacy_activity"));
        final TextView content = findViewById(ResourceUtils.getResId(this, "ok_privacy_dialog_content"));
        final TextView okTv = findViewById(ResourceUtils.getResId(this, "dialog_ok"));
        final TextView cancelTv = findViewById(ResourceUtils.getResId(this, "dialog_cancel"));
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity();
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canceled) {
                    // A second cancel behaves exactly like agreeing.
                    okTv.callOnClick();
                } else {
                    // Plain text replaces the spanned text, so both links are gone after the first
                    // cancel.
                    content.setText("如果你不同意个人信息保护指引，我们将无法为你提供APP完整的功能");
                    cancelTv.setText("确 定");
                    canceled = true;
                }
            }
        });
        setContent(content);
    }

}
