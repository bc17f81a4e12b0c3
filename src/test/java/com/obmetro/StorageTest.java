/*
 * Checks the SDK's local storage of the device id, the login token and the activation flags. The
 * device id is stored encrypted in an app file, and the same text is kept as an external copy.
 * When the app file is gone, reading falls back to the copy and writes the app file back. The
 * activation flags follow the same fallback.
 */
package com.obmetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.utils.AesCipher;
import com.obmetro.sdk.utils.DeviceIdUtil;
import com.obmetro.sdk.utils.LoginTokenUtil;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.utils.activate.ActivateLoginFlagUtil;
import com.obmetro.sdk.utils.activate.OkActivateFlagUtil;
import com.obmetro.sdk.utils.helper.FileHelper;
import com.obmetro.sdk.utils.helper.SdCardFileHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StorageTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theDeviceIdIsKeptEncryptedTwiceAndComesBackFromTheExternalCopy() {
        // With an oaid saved, getDeviceId returns it and stores it. The stored text differs from
        // the plain value and decrypts back to it with AesCipher.
        SharedPreferenceUtil.saveOaId(context, "oaid-123");
        assertEquals("oaid-123", DeviceIdUtil.getDeviceId(context));
        String stored = FileHelper.readFile(context, OkConstants.getDeviceId());
        assertNotEquals("oaid-123", stored);
        assertEquals("oaid-123", AesCipher.getInstance().decrypt(stored));
        assertEquals(stored, SdCardFileHelper.readFile(context, OkConstants.getDeviceIdPath(context)));

        // Once stored, the old id wins over a newer oaid. With the app file deleted, the external
        // copy still gives the first value and is copied back.
        SharedPreferenceUtil.saveOaId(context, "oaid-456");
        FileHelper.deleteFile(context, OkConstants.getDeviceId());
        assertEquals("oaid-123", DeviceIdUtil.getDeviceId(context));
        assertEquals("the app file is written back", stored, FileHelper.readFile(context, OkConstants.getDeviceId()));
    }

    @Test
    public void theTokenIsSavedReadAndCleared() {
        // After clearToken the token reads as an empty string.
        LoginTokenUtil.saveToken(context, "t-1");
        assertEquals("t-1", LoginTokenUtil.getToken(context));
        LoginTokenUtil.clearToken(context);
        assertEquals("", LoginTokenUtil.getToken(context));
    }

    @Test
    public void theActivationFlagsFollowTheSameBackupRule() {
        // The time is taken before saving, so the restored activate time, parsed as milliseconds,
        // must be no earlier than it.
        long before = System.currentTimeMillis();
        OkActivateFlagUtil.saveFlag(context);
        OkActivateFlagUtil.saveActivateTime(context);
        ActivateLoginFlagUtil.saveFlag(context);
        // All three app files are deleted. Each value still comes back, and the flag file is
        // written again in encrypted form.
        FileHelper.deleteFile(context, OkConstants.getActivateFlag());
        FileHelper.deleteFile(context, OkConstants.getActivateTime());
        FileHelper.deleteFile(context, OkConstants.getActivateLoginFlag());

        assertEquals(OkConstants.ACTIVATE_FLAG_KEY, OkActivateFlagUtil.getFlag(context));
        assertTrue(Long.parseLong(OkActivateFlagUtil.getActivateTime(context)) >= before);
        assertEquals(OkConstants.ACTIVATE_LOGIN_FLAG_KEY, ActivateLoginFlagUtil.getFlag(context));
        assertEquals(OkConstants.ACTIVATE_FLAG_KEY,
                AesCipher.getInstance().decrypt(FileHelper.readFile(context, OkConstants.getActivateFlag())));
    }
}
