/*
 * Reads and writes SDK flags and timestamps in one private preferences file, opened on first use
 * and held in a static field that every accessor shares. Timestamps are stored as millisecond
 * strings and compared with the current time to decide login expiry and how often the bind warning
 * shows. Booleans read as true when unset, so the first-open and wall-tip checks stay true until
 * false is stored.
 */
package com.obmetro.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obmetro.sdk.handler.DataCacheHandler;

public class SharedPreferenceUtil {

    private static final String wallTipKey = "need_wall_tip";

    private static SharedPreferences preferences;

    public static void setNeedWallTip(Context context, int day){
        // Stores true only for day values below 18, so 17 gives true and 18 gives false.
        saveBoolean(context, wallTipKey, day<18);
    }

    private static void saveBoolean(Context context, String key, boolean value){
        if (preferences == null) {
            preferences = context.getSharedPreferences("ok_game_sp", Context.MODE_PRIVATE);
        }
        // apply writes in the background, while saveString uses commit, which writes before
        // returning.
        preferences.edit().putBoolean(key, value).apply();
    }

    private static boolean getBoolean(Context context, String key){
        if (preferences == null) {
            preferences = context.getSharedPreferences("ok_game_sp", Context.MODE_PRIVATE);
        }
        return preferences.getBoolean(key, true);
    }

    public static boolean isNeedWallTip(Context context){
        return getBoolean(context, wallTipKey);
    }

    public static void saveLastLoginTime(Context context){
        saveString(context, "last_login_time", String.valueOf(System.currentTimeMillis()));
    }

    private static void saveString(Context context, String key, String value){
        if (preferences == null) {
            preferences = context.getSharedPreferences("ok_game_sp", Context.MODE_PRIVATE);
        }
        preferences.edit().putString(key, value).commit();
    }

    /**
     * 10天强制登录
     */
    public static boolean isLoginExpired(Context context){
        String lastLoginTime = getString(context, "last_login_time");
        if (TextUtils.isEmpty(lastLoginTime)){
            return false;
        }
        // Ten days is 864,000,000 ms, which still fits in an int. A stored value that is not a
        // number throws NumberFormatException, and no stored time means not expired.
        return System.currentTimeMillis() - Long.parseLong(lastLoginTime) > 10 * 24 * 60 * 60 * 1000;
    }

    /**
     * Reads and then clears the flag, so only the first call on a fresh preferences file returns
     * true. needShowPrivacy uses this same flag and consumes it too.
     */
    public static boolean isFirstOpen(Context context){
        boolean isFirstOpen = getBoolean(context,"first_open");
        if (isFirstOpen){
            saveBoolean(context,"first_open",false);
        }
        return isFirstOpen;
    }

    /**
     * 首次打开时显示隐私指引
     */
    public static boolean needShowPrivacy(Context context){
        return isFirstOpen(context);
    }

    private static String getString(Context context, String key){
        if (preferences == null) {
            preferences = context.getSharedPreferences("ok_game_sp", Context.MODE_PRIVATE);
        }
        return preferences.getString(key, "");
    }

    public static String getEmptyString(Context c){
        return "";
    }

    /**
     * 判断之前是否登录过
     */
    public static boolean hasLoggedIn(Context context){
        String lastLoginTime = getString(context, "last_login_time");
        return !TextUtils.isEmpty(lastLoginTime);
    }

    /**
     * 7天弹一次
     */
    public static boolean shouldShowBindWarning(Context context){
        // The key includes the current user ID, so each user has a separate timer. Seven days is
        // 604,800,000 ms, and with nothing stored yet the warning shows.
        String lastPopTime = getString(context, "bind_warn_pop_time_" + DataCacheHandler.getUserId());
        if (TextUtils.isEmpty(lastPopTime)){
            return true;
        }
        return System.currentTimeMillis() - Long.parseLong(lastPopTime) > 7 * 24 * 60 * 60 * 1000;
    }

    /**
     * 获取 IMEI
     */
    public static String getImei(Context context) {
        return DeviceIdUtil.getImei(context);
    }

    public static void saveBindWarnPopTime(Context context){
        saveString(context, "bind_warn_pop_time_" + DataCacheHandler.getUserId(), String.valueOf(System.currentTimeMillis()));
    }

    public static String getOaId(Context context) {
        return getString(context, "OAId");
    }

    public static void saveOaId(Context context, String oaId) {
        saveString(context, "OAId", oaId);
    }
}
