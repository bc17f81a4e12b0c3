/*
 * Saves an encrypted activate-login marker both to app-private storage and to an SD card path, and
 * reads it back, preferring the app copy. When a read finds one copy, it writes that ciphertext to
 * the other location so the two stay in step. Only a non-empty stored value is decrypted before it
 * is returned.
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

public class ActivateLoginFlagUtil {

    /**
     * 同时在sd卡上和appFile里面存激活登录的flag
     *
     * @param context 上下文
     */
    public static void saveFlag(Context context) {
        OkLogger.d("OkActivateLoginFlagUtil saveFlag() is called");
        // The stored value is the encryption of a fixed constant, so the file's presence and
        // content are the whole marker and nothing per-user is saved.
        String encryptedFlag = AesCipher.getInstance().encrypt(OkConstants.ACTIVATE_LOGIN_FLAG_KEY);
        boolean saveToApp = FileHelper.writeFile(context, OkConstants.getActivateLoginFlag(), encryptedFlag);
        OkLogger.d(saveToApp ? "save activate login flag to app file successfully" : "save activate login flag to app file failed");
        // The SD card write runs whatever the app-file result was; each outcome is only logged and
        // the method returns nothing.
        boolean saveToSdCard = SdCardFileHelper.writeFile(context, OkConstants.getActivateLoginFlagPath(context), encryptedFlag);
        OkLogger.d(saveToSdCard ? "save activate login flag to sd card file successfully" : "save activate login flag to sd card file failed");
    }

    /**
     * 优先读取app里面的storage 如果没有则读取sd卡的备份
     */
    public static String getFlag(Context context) {
        OkLogger.d("OkActivateLoginFlagUtil getFlag() is called");
        String flag = FileHelper.readFile(context, OkConstants.getActivateLoginFlag());
        if (TextUtils.isEmpty(flag)) {
            OkLogger.e("not get the activate login flag form the app file");
            flag = SdCardFileHelper.readFile(context, OkConstants.getActivateLoginFlagPath(context));
            if (TextUtils.isEmpty(flag)) {
                OkLogger.e("not get the activate login flag from the sd card file");
            } else {
                OkLogger.d("get the activate login flag from the sd card file");
                // Restores the missing app-file copy from the SD backup, so the next read is
                // served from app storage.
                FileHelper.writeFile(context, OkConstants.getActivateLoginFlag(), flag);
            }
        } else {
            OkLogger.d("get the activate login flag from the app file");
            // Refreshes the SD backup from the app copy in case the backup was removed.
            SdCardFileHelper.writeFile(context, OkConstants.getActivateLoginFlagPath(context), flag);
        }
        // When neither copy yielded anything, the empty result is returned as read, without
        // decryption.
        if (!TextUtils.isEmpty(flag)) {
            flag = AesCipher.getInstance().decrypt(flag);
        }
        return flag;
    }

}
