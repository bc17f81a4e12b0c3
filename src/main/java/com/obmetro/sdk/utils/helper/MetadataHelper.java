package com.obmetro.sdk.utils.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the SDK's meta-data from the app's manifest.
 */
public class MetadataHelper {

    private static Bundle getMetaData(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? new Bundle() : metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    /**
     * The game id; aapt stores a numeric value as a number, so it is read as any type.
     */
    public static String getOkGameId(Context context) {
        Object gameId = getMetaData(context).get("OK_GAME_ID");
        return gameId == null ? "" : String.valueOf(gameId);
    }

    public static String getH5Url(Context context) {
        return getMetaData(context).getString("OK_H5_URL", "");
    }

    public static boolean useRbLogo(Context context) {
        return context != null && getMetaData(context).getBoolean("OK_USE_RB_LOGO", false);
    }
}
