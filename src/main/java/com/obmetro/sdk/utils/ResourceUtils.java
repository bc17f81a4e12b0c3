package com.obmetro.sdk.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Finds the SDK's resources by name in the app's resources, so the SDK needs no R of its own.
 */
public class ResourceUtils {

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayout(Context context, String name) {
        return getLayoutId(context, name);
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getResId(Context context, String name) {
        return getId(context, name);
    }

    public static int getViewId(Context context, String name) {
        return getId(context, name);
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    /**
     * OkTitleView's attributes (declare-styleable OkTitleView).
     */
    public static int[] getStyleableAttrs(Context context) {
        return new int[]{
                getIdentifier(context, "backvisibility", "attr"),
                getIdentifier(context, "closevisibility", "attr"),
                getIdentifier(context, "title_logo_layout", "attr")};
    }

    /**
     * Reads one attribute of the app's namespace from a layout: a Boolean, or a View inflated from
     * a layout reference.
     *
     * @return the value, or fallback when the attribute is not set
     */
    public static <T> T getAttrValue(Context context, AttributeSet attrs, String name, Class<T> type, T fallback) {
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{getIdentifier(context, name, "attr")});
        try {
            if (!array.hasValue(0)) {
                return fallback;
            }
            if (type == View.class) {
                return type.cast(LayoutInflater.from(context).inflate(array.getResourceId(0, 0), null));
            }
            return type.cast(array.getBoolean(0, false));
        } finally {
            array.recycle();
        }
    }
}
