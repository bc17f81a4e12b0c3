/*
 * Saves and reads two encrypted markers, an activate flag and an activation timestamp, each kept
 * in an app-private file and mirrored to an SD card path. A save method encrypts the value once
 * and writes the same ciphertext to both places. A read method tries the app file first and falls
 * back to the SD copy. Whichever copy is found is written to the other location, and only a
 * non-empty result is decrypted.
 */
package com.obmetro.sdk.utils.activate;

import android.content.Context;
import android.text.TextUtils;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.utils.AesCipher;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.helper.FileHelper;
import com.obmetro.sdk.utils.helper.SdCardFileHelper;

/**
 * 激活数据保存
 */

public class OkActivateFlagUtil {

    /**
     * 同时在sd卡上和appFile里面存激活的flag
     *
     * @param context 上下文
     */
    public static void saveFlag(Context context) {
        OkLogger.d("OkActivateFlagUtil saveFlag() is called");
        // Encrypts a fixed constant rather than any device data, so a successful decrypt in
        // getFlag returns that same constant.
        String encryptedFlag = AesCipher.getInstance().encrypt(OkConstants.ACTIVATE_FLAG_KEY);
        boolean saveToApp = FileHelper.writeFile(context, OkConstants.getActivateFlag(), encryptedFlag);
        OkLogger.d(saveToApp ? "save activate flag to app file successfully" : "save activate flag to app file failed");
        boolean saveToSdCard = SdCardFileHelper.writeFile(context, OkConstants.getActivateFlagPath(context), encryptedFlag);
        OkLogger.d(saveToSdCard ? "save activate flag to sd card file successfully" : "save activate flag to sd card file failed");
    }

    /**
     * 同时在sd卡上和appFile里面存激活的时间
     *
     * @param context 上下文
     */
    public static void saveActivateTime(Context context) {
        OkLogger.d("OkActivateFlagUtil saveActivateTime is called");
        // Stores the current time in epoch milliseconds as a decimal string, for example
        // "1700000000123", so getActivateTime returns that string after decryption.
        String encryptedTime = AesCipher.getInstance().encrypt(String.valueOf(System.currentTimeMillis()));
        boolean saveToApp = FileHelper.writeFile(context, OkConstants.getActivateTime(), encryptedTime);
        OkLogger.d(saveToApp ? "save activate time to app file successfully" : "save activate time to app file failed");
        // Both writes are attempted independently, and a failure of either is only logged.
        boolean saveToSdCard = SdCardFileHelper.writeFile(context, OkConstants.getActivateTimePath(context), encryptedTime);
        OkLogger.d(saveToSdCard ? "save activate time to sd card file successfully" : "save activate time to sd card file failed");
    }

    /**
     * 优先读取app里面的storage 如果没有则读取sd卡的备份
     */
    public static String getFlag(Context context) {
        OkLogger.d("OkActivateFlagUtil getFlag() is called");
        // The app-private file is read first; FileHelper.readFile returns "" for a missing or
        // unreadable file, which sends the code into the SD fallback.
        String flag = FileHelper.readFile(context, OkConstants.getActivateFlag());
        if (TextUtils.isEmpty(flag)) {
            OkLogger.e("not get the activate flag form the app file");
            flag = SdCardFileHelper.readFile(context, OkConstants.getActivateFlagPath(context));
            if (TextUtils.isEmpty(flag)) {
                OkLogger.e("not get the activate flag from the sd card file");
            } else {
                OkLogger.d("get the activate flag from the sd card file");
                // Copies the SD ciphertext back into app storage, so a cleared app file repairs
                // itself on the next read.
                FileHelper.writeFile(context, OkConstants.getActivateFlag(), flag);
            }
        } else {
            OkLogger.d("get the activate flag from the app file");
            // Re-mirrors the app copy to the SD card on every successful read, keeping the backup
            // present.
            SdCardFileHelper.writeFile(context, OkConstants.getActivateFlagPath(context), flag);
        }
        // Decryption is skipped when both sources are empty, so callers must treat an empty or
        // null return as "not activated".
        if (!TextUtils.isEmpty(flag)) {
            flag = AesCipher.getInstance().decrypt(flag);
        }
        return flag;
    }

    /**
     * 优先读取app里面的storage 如果没有则读取sd卡的备份
     */
    public static String getActivateTime(Context context) {
        OkLogger.d("OkActivateFlagUtil getActivateTime() is called");
        String time = FileHelper.readFile(context, OkConstants.getActivateTime());
        if (TextUtils.isEmpty(time)) {
            OkLogger.e("not get the activate time form the app file");
            time = SdCardFileHelper.readFile(context, OkConstants.getActivateTimePath(context));
            if (TextUtils.isEmpty(time)) {
                OkLogger.e("not get the activate time from the sd card file");
            } else {
                OkLogger.d("get the activate time from the sd card file");
                // Restores the app copy of the time from the SD backup, as getFlag does for the
                // flag.
                FileHelper.writeFile(context, OkConstants.getActivateTime(), time);
            }
        } else {
            OkLogger.d("get the activate time from the app file");
            SdCardFileHelper.writeFile(context, OkConstants.getActivateTimePath(context), time);
        }
        if (!TextUtils.isEmpty(time)) {
            // The decrypted value is the millisecond timestamp string written by saveActivateTime;
            // it is not parsed here.
            time = AesCipher.getInstance().decrypt(time);
        }
        return time;
    }

}
