/*
 * Lazily created singleton that turns strings into AES ciphertext encoded as Base64 and back, in
 * either the standard or the URL-safe alphabet. One key spec and two Cipher objects, one for each
 * direction, are built once in the constructor and reused by every call. Each public method
 * converts the text to UTF-8 bytes, runs the shared cipher and encodes the result. Any failure is
 * printed and yields null instead of an exception.
 */
package com.obmetro.sdk.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    private static AesCipher instance;
    private final String aesKey = "AES_KEY_16_BYTES";
    private SecretKeySpec keySpec;
    private Cipher encryptCipher;
    private Cipher decryptCipher;

    /**
     * Creates the instance on first use; the second null check inside the lock stops two threads
     * that both passed the first check from each building an instance.
     */
    public static AesCipher getInstance() {
        if (instance == null) {
            synchronized (AesCipher.class) {
                if (instance == null) {
                    instance = new AesCipher();
                }
            }
        }
        return instance;
    }

    private AesCipher() {
        initCiphers();
    }

    // 加密
    private byte[] encryptBytes(byte[] content) {
        byte[] result = null;

        // Null or empty input returns null, so callers see the same null for nothing to encrypt
        // and for a failure.
        if ((null == content) || (content.length <= 0))
            return result;

        try {
            result = this.encryptCipher.doFinal(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // 解密
    private byte[] decryptBytes(byte[] content, int off, int len) {
        byte[] result = null;

        if ((null == content) || (len <= 0))
            return result;
        try {
            // doFinal also resets the cipher to its initialized state, which lets the same object
            // serve the next call.
            result = this.decryptCipher.doFinal(content, off, len);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * If key setup throws, the cipher fields stay null; later calls then throw inside their try
     * blocks and return null.
     */
    private void initCiphers() {
        try {
            byte[] raw = aesKey.getBytes("ASCII");
            this.keySpec = new SecretKeySpec(raw, "AES");
            this.encryptCipher = Cipher.getInstance("AES");
            this.encryptCipher.init(Cipher.ENCRYPT_MODE, keySpec);
            this.decryptCipher = Cipher.getInstance("AES");
            this.decryptCipher.init(Cipher.DECRYPT_MODE, keySpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 加密，结果使用URL安全的Base64编码
    public String encryptUrlSafe(String rawString) {
        String result = null;
        try {
            // Both null and empty input give null, since empty text has no bytes to encrypt.
            if (!TextUtils.isEmpty(rawString)) {
                byte[] encrypted = encryptBytes(rawString.getBytes(StandardCharsets.UTF_8));
                if (null != encrypted && (encrypted.length > 0)) {
                    // URL_SAFE uses '-' and '_' in place of '+' and '/', and NO_WRAP keeps the
                    // text on one line, so the result can sit in a URL.
                    result = Base64.encodeToString(encrypted, Base64.URL_SAFE | Base64.NO_WRAP);
                    return result;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // 解密URL安全的Base64编码的密文
    public String decryptUrlSafe(String encrypted) {
        String result = null;
        try {
            if (null == encrypted)
                return result;
            // These flags must match encryptUrlSafe; text that is not valid Base64 throws here, is
            // caught, and gives null.
            byte[] encryptedBytes = Base64.decode(encrypted, Base64.URL_SAFE | Base64.NO_WRAP);
            byte[] decrypted = decryptBytes(encryptedBytes, 0, encryptedBytes.length);
            // Ciphertext that decrypts to zero bytes also gives null.
            if (null != decrypted && (decrypted.length > 0)) {
                result = new String(decrypted, StandardCharsets.UTF_8);
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public String encrypt(String rawString) {
        String result = null;
        try {
            if (null == rawString)
                return result;
            byte[] encrypted = encryptBytes(rawString.getBytes("utf-8"));
            if (null != encrypted && (encrypted.length > 0)) {
                // Uses the standard alphabet, so pair encrypt with decrypt and encryptUrlSafe with
                // decryptUrlSafe; the two pairs use different Base64 alphabets.
                result = Base64.encodeToString(encrypted, Base64.NO_WRAP);
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public String decrypt(String encrypted) {
        String result = null;
        try {
            if (null == encrypted)
                return result;
            byte[] encryptedBytes = Base64.decode(encrypted, Base64.NO_WRAP);
            byte[] decrypted = decryptBytes(encryptedBytes, 0, encryptedBytes.length);
            if ((null != decrypted) && (decrypted.length > 0)) {
                result = new String(decrypted, "utf-8");
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;

    }
}
