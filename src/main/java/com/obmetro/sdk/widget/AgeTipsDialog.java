/*
 * Shows the age-tips picture named in the cached init answer, loaded with Glide, in a dialog that
 * closes when the picture is tapped.
 */
package com.obmetro.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obmetro.sdk.handler.DataCacheHandler;
import com.obmetro.sdk.utils.ResourceUtils;

/**
 * The age-tips picture that the init answer names, full size.
 */
public class AgeTipsDialog extends Dialog {

    public AgeTipsDialog(Context context) {
        super(context);
        setTitle("适龄提示");
        setContentView(ResourceUtils.getLayoutId(context, "ok_age_tips_dialog"));
        ImageView imageView = findViewById(ResourceUtils.getViewId(context, "ok_age_tips_iv"));
        // The URL is read once, here, so the dialog keeps whatever the init answer held when it
        // was built.
        Glide.with(context).load(DataCacheHandler.getInstance().getAgeTipsImageUrl()).into(imageView);
        imageView.setOnClickListener(v -> dismiss());
    }
}
