/*
 * Static getters for system and app facts: the Android release string, this app's version code,
 * the default locale's language code, and brand plus model. Each returns a string, and several
 * fall back to an empty string or "-1" when the lookup fails.
 */
package com.obmetro.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

public class SystemInfoUtil {

    /**
     * Android系统版本号
     */
    public static String getOsVersion() {
        String osvers = "";
        try {
            osvers = Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return osvers;
    }


    /**
     * 游戏版本号
     */
    public static String getAppVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        int versionCode = -1;
        try {
            versionCode = pm
                    .getPackageInfo(context.getPackageName(), 0)
                    .versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // "-1" means the package lookup failed; otherwise the number becomes text, so a version
        // code of 57 gives "57".
        return versionCode + "";
    }

    /**
     * <p>
     * 类型：String，
     * 手机所处语言,传输简称 "zh"= 中文，
     * "en" = 英语，
     * "de"= 德语，
     * "fr"= 法语，
     * "es" = 西班牙语，
     * "it"= 意大利语，
     * "ko"= 韩语，
     * "ja"= 日语, 示例：zh。
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }


    /**
     * 手机型号
     */
    public static String getDeviceModel() {
        String model = "";
        try {
            // Brand and model are joined by '#', so BRAND "abc" and MODEL "x1" give "abc#x1".
            model = Build.BRAND+"#"+Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
