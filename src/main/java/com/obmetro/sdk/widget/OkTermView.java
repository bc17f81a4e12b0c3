/*
 * Renders a terms-and-privacy consent row, inflated from a layout looked up by name, with a
 * checkbox made of two overlaid images. The checked flag starts from the stored logged-in state
 * and flips on each tap of the check area. isChecked reads the flag and prompts the user when it
 * is unchecked. Taps on the two text views go to one listener together with the matching agreement
 * URL.
 */
package com.obmetro.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.utils.ResourceUtils;
import com.obmetro.sdk.utils.ToastUtils;

public class OkTermView extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout mCheckLayout;
    private ImageView mCheckImg;
    private ImageView mCheckedImg;
    private TextView mTermTv, mPrivacyTv;

    /**
     * Consent state; setChecked keeps it in step with which of the two images is visible.
     */
    private boolean mIsChecked;

    private OnClickTermListener mOnClickTermListener;

    public OkTermView(Context context) {
        this(context, null);
    }

    public OkTermView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the returned view is this view and the lookups below search its
        // new children.
        View view = inflater.inflate(ResourceUtils.getLayoutId(context, "ok_custom_term"), this, true);

        int checkLayout = ResourceUtils.getId(context, "ok_term_check_layout");
        int checkImg = ResourceUtils.getId(context, "ok_term_check_img");
        int checkedImg = ResourceUtils.getId(context, "ok_term_checked_img");
        int termTv = ResourceUtils.getId(context, "ok_term_tv");
        int privacyTv = ResourceUtils.getId(context, "ok_privacy_tv");

        mCheckLayout = view.findViewById(checkLayout);
        mCheckImg = view.findViewById(checkImg);
        mCheckedImg = view.findViewById(checkedImg);
        mTermTv = view.findViewById(termTv);
        mPrivacyTv = view.findViewById(privacyTv);

        // The box starts already checked when a stored login exists, and empty otherwise.
        mIsChecked = SharedPreferenceUtil.hasLoggedIn(context);
        System.out.println("clm :" + mIsChecked);
        // Routed through setChecked so the image visibility matches the flag from the start.
        setChecked(mIsChecked);

        mCheckLayout.setOnClickListener(this);
        mTermTv.setOnClickListener(this);
        mPrivacyTv.setOnClickListener(this);
    }

    /**
     * Has a side effect: when unchecked it shows a toast before returning false, so a caller can
     * gate a submit action with this one call.
     */
    public boolean isChecked() {
        if(!mIsChecked ) {
            ToastUtils.showToast(getContext(), "请阅读并勾选注册条款，隐私协议");
        }
        return mIsChecked;
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity because the three children share this one handler.
        if (mCheckLayout == v) {
            setChecked(!mIsChecked);
        } else if (mTermTv == v) {
            // With no listener set, taps on either text view do nothing.
            if (mOnClickTermListener == null) {
                return;
            }

            String url = OkConstants.URL_USER_PROTOCOL;

            mOnClickTermListener.onClickTerm(OkTermView.this, url);
        } else if (mPrivacyTv == v) {
            if (mOnClickTermListener == null) {
                return;
            }

            String url = OkConstants.URL_USER_PRIVACY;

            mOnClickTermListener.onClickTerm(OkTermView.this, url);
        }
    }

    /**
     * Exactly one of the two images is visible at a time. No listener is notified of the change.
     */
    public void setChecked(boolean checked) {
        if (checked) {
            mCheckImg.setVisibility(GONE);
            mCheckedImg.setVisibility(VISIBLE);
        } else {
            mCheckImg.setVisibility(VISIBLE);
            mCheckedImg.setVisibility(GONE);
        }

        mIsChecked = checked;
    }

    public void setOnClickTermListener(OnClickTermListener l) {
        mOnClickTermListener = l;
    }

    public interface OnClickTermListener {
        /**
         * Receives this view and the URL of the agreement that was tapped, either the user
         * protocol or the privacy one.
         */
        public void onClickTerm(View v, String result);
    }
}
