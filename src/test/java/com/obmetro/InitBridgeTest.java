/*
 * Checks the init link the page sends to the bridge. A successful init caches the server's init
 * answer. A failed request answers fail and puts up an alert that retries. A forced update halts
 * at its dialog, and a login link sent before init runs init instead. Answers are read from the JS
 * calls the host records, as "name,result," strings.
 */
package com.obmetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.obmetro.sdk.dialog.OkLoginDialog;
import com.obmetro.sdk.dialog.OkUpdateAPKDialog;
import com.obmetro.sdk.entity.request.BaseRequest;
import com.obmetro.sdk.handler.DataCacheHandler;
import com.obmetro.sdk.utils.helper.CodecUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class InitBridgeTest extends AppTest {

    @Test
    public void initAnswersSuccessAndCachesTheInitAnswer() {
        initialised();
        // The test expects the cached sign key to be the encoded form of sign-1001, not the plain
        // text.
        assertEquals(CodecUtil.encode("sign-1001"), DataCacheHandler.getInstance().getSignKey());
        assertTrue(DataCacheHandler.getInstance().isWebSocketEnabled());
        assertTrue("the wall info is kept at init", host.until(() -> DataCacheHandler.getWallInfo() != null, 3000));
    }

    @Test
    public void aFailedCheckAnswersFailAndItsAlertChecksAgain() throws Exception {
        // Nothing listens at this address, so the check fails. The alert can't be cancelled, so
        // its positive button is the only way on.
        System.setProperty(BaseRequest.SERVER_SETTING, deadServer());
        host.launch(true);
        send("okh5:init");
        assertEquals("initResult,fail,", lastCallJs());
        AlertDialog alert = (AlertDialog) host.topDialog();
        assertEquals("网络异常，请检查网络再次尝试。", shadowOf(alert).getMessage().toString());
        assertFalse(shadowOf(alert).isCancelable());

        // The live server is set back before the button is pressed, so the retried init succeeds
        // and gives a second JS call.
        System.setProperty(BaseRequest.SERVER_SETTING, server.url());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.until(() -> host.callJs().size() > 1, 4000);
        assertEquals("initResult,success,", lastCallJs());
    }

    @Test
    public void aForcedUpdateStopsInitAtItsDialog() {
        // With the server's latest version at 99, init stops at a non-cancelable update dialog and
        // sends the page no answer. The dialog's button opens the server's download URL with
        // ACTION_VIEW.
        server.setLatestVersion(99);
        host.launch(true);
        host.send("okh5:init", 0);
        assertTrue(host.until(() -> host.topDialog() instanceof OkUpdateAPKDialog, 3000));
        assertTrue(host.callJs().isEmpty());
        OkUpdateAPKDialog dialog = (OkUpdateAPKDialog) host.topDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        assertTrue(com.obmetro.standin.Host.describe(dialog).contains("版本 99 已发布"));
        host.tap("ok_update_btn");
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(server.url() + "/download/game-99.apk", download.getDataString());
    }

    @Test
    public void loginBeforeInitRunsInit() {
        // A login link sent before init answers with the init result and leaves the login dialog
        // closed.
        host.launch(true);
        send("okh5:loginWithUI");
        assertEquals("initResult,success,", lastCallJs());
        assertFalse(host.topDialog() instanceof OkLoginDialog);
    }
}
