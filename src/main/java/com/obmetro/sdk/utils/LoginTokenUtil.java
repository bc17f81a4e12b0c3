/*
 * Keeps the login token in one app-storage file, AES-encrypted with the shared cipher and Base64
 * encoded. saveToken encrypts and writes it, getToken reads and decrypts it, and clearToken
 * deletes the file.
 */
package com.obmetro.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.utils.helper.FileHelper;

public class LoginTokenUtil {

    public static String getToken(Context context) {
        OkLogger.d("OkLoginTokenUtil getToken() is called");
        String token = FileHelper.readFile(context, OkConstants.getLoginToken());
        // When nothing is stored, whatever empty value the read produced is returned unchanged; a
        // failed decryption gives null.
        if (!TextUtils.isEmpty(token)) {//将token解密
            token = AesCipher.getInstance().decrypt(token);
            OkLogger.d("get the token from the app file");
        } else {
            OkLogger.e("not get the token from the app file");
        }
        return token;
    }

    public static void saveToken(Context context, String token) {
        OkLogger.d("OkLoginTokenUtil saveOrUpdateToken() is called");
        String encryptToken = null;
        // An empty token writes nothing and cannot erase a saved one; clearToken is the way to
        // remove it.
        if (!TextUtils.isEmpty(token)) {//将token进行AES加密
            encryptToken = AesCipher.getInstance().encrypt(token);
            //保存token
            boolean saveToApp = FileHelper.writeFile(context, OkConstants.getLoginToken(), encryptToken);
            OkLogger.d(saveToApp ? "save token to app file successfully" : "save token to app file failed");
        }
    }

    public static void clearToken(Context context) {
        OkLogger.d("OkLoginTokenUtil clearToken() is called");
        FileHelper.deleteFile(context, OkConstants.getLoginToken());
    }

}
