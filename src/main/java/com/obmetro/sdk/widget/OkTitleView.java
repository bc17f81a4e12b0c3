/*
 * Builds a title bar with a back button, a close button and a centered logo, inflated from layouts
 * looked up by name. XML attributes decide whether back and close are shown, and they may supply a
 * logo view. Otherwise a built-in logo is chosen from metadata of the activity stored in Holder.
 * Back and close taps go to two separate listeners. initAgeTips and
 * setOnRegisterNameRandomListener each replace the close button's click handler, so after either
 * call onClose is no longer reached from that button.
 */
package com.obmetro.sdk.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.obmetro.sdk.callback.SdkCallback;
import com.obmetro.sdk.handler.DataCacheHandler;
import com.obmetro.sdk.utils.DensityUtils;
import com.obmetro.sdk.utils.ResourceUtils;
import com.obmetro.sdk.utils.helper.Holder;
import com.obmetro.sdk.utils.helper.MetadataHelper;

public class OkTitleView extends RelativeLayout implements View.OnClickListener {

    /**
     * Both buttons are found in the inflated layout by name; later methods reuse mCloseImg for
     * other roles.
     */
    private ImageView mBackImg, mCloseImg;

    private OnBackListener mOnBackListener;
    private OnCloseListener mOnCloseListener;

    public OkTitleView(Context context) {
        this(context, null);
    }

    public OkTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final int layoutId = ResourceUtils.getLayoutId(context, "ok_custom_title");
        final View view = inflater.inflate(layoutId, this, true);
        final int backImgId = ResourceUtils.getId(context, "ok_title_back_img");
        final int closeImgId = ResourceUtils.getId(context, "ok_title_close_img");

        mBackImg = view.findViewById(backImgId);
        mCloseImg = view.findViewById(closeImgId);

        mBackImg.setOnClickListener(this);
        mCloseImg.setOnClickListener(this);

        Resources.Theme theme = context.getTheme();
        int[] styleableAttrs = ResourceUtils.getStyleableAttrs(context);
        // The styled array is recycled in the finally block even if reading an attribute throws.
        TypedArray typedArray = theme.obtainStyledAttributes(attrs, styleableAttrs, 0, 0);
        try {
            // Both buttons default to visible when their attribute is absent.
            final boolean backvisibility = ResourceUtils.getAttrValue(context, attrs, "backvisibility", Boolean.class, true);
            mBackImg.setVisibility(backvisibility ? VISIBLE : GONE);
            final boolean closevisibility = ResourceUtils.getAttrValue(context, attrs, "closevisibility", Boolean.class, true);
            mCloseImg.setVisibility(closevisibility ? VISIBLE : GONE);

            // A view supplied through this attribute is used as is; null means none was given.
            View titleLogoView = ResourceUtils.getAttrValue(context, attrs, "title_logo_layout", View.class, null);
            if (titleLogoView == null) {
                // no custom logo layout given: inflate one of the built-in logo layouts
                boolean useRbLogo = MetadataHelper.useRbLogo(Holder.getInstance().getActivity());
                int titleLogoId = ResourceUtils.getLayoutId(context, useRbLogo ?  "ok_title_rb_logo_iv" :"ok_title_logo_iv");
                // Inflated without a parent, so any layout params on the XML root are dropped; the
                // params built below take their place.
                titleLogoView = LayoutInflater.from(context).inflate(titleLogoId, null);
            }

            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            // Added after the inflated layout, so the logo is the last child and is drawn above
            // it, centered in the bar.
            addView(titleLogoView, lp);
        } finally {
            typedArray.recycle();
        }
    }

    public void initAgeTips(final Context context) {
        // Guards against a layout that lacks the close image.
        if(mCloseImg == null) {
            return;
        }
        // Nothing changes unless the cached data turns age tips on. When it does, the close button
        // is shown even if closevisibility hid it.
        if (!DataCacheHandler.getInstance().isShowAgeTips()) {
            return;
        }
        mCloseImg.setVisibility(VISIBLE);
        // Glide loads the cached image URL as a bitmap into the close button.
        Glide.with(context).load(DataCacheHandler.getInstance().getAgeTipsImageUrl()).asBitmap().into(mCloseImg);
        // Replaces this view as the close button's handler, so onClose stops firing and a tap
        // opens the age-tips dialog instead.
        mCloseImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AgeTipsDialog dialog = new AgeTipsDialog(context);
                dialog.show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Listeners are optional; a null one makes the tap a no-op.
        if (mBackImg == v) {
            if (mOnBackListener != null) {
                mOnBackListener.onBack();
            }
        } else if (mCloseImg == v) {
            if (mOnCloseListener != null) {
                mOnCloseListener.onClose();
            }
        }
    }

    public void setOnBackListener(OnBackListener l) {
        mOnBackListener = l;
    }

    public void setOnCloseListener(OnCloseListener l) {
        mOnCloseListener = l;
    }

    public interface OnCloseListener {
        public void onClose();
    }

    public interface OnBackListener {
        public void onBack();
    }

    /**
     * Repurposes the close button as a 24dp refresh icon, right-aligned with an 18dp margin and
     * centered vertically. Each tap calls listener.onSuccess(null) instead of onClose. If both
     * this method and initAgeTips run, the later call's click handler wins.
     */
    public void setOnRegisterNameRandomListener(Context context, SdkCallback listener) {
        if(mCloseImg == null) {
            return;
        }
        // turn the close button into a refresh button
        mCloseImg.setImageDrawable(null);
        mCloseImg.setBackgroundResource(ResourceUtils.getDrawableId(context, "ok_refresh"));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 24.0F), DensityUtils.dp2px(context, 24.0F));
        lp.rightMargin = DensityUtils.dp2px(context, 18.0F);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        // These new params replace the ones from the layout, so the button's earlier size and
        // position are lost.
        mCloseImg.setLayoutParams(lp);
        mCloseImg.setVisibility(VISIBLE);
        mCloseImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSuccess(null);
                }
            }
        });
    }
}
