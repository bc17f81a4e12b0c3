/*
 * Covers the login bridge: a successful login through the dialog, form checks, a refused password,
 * closing the dialog, the term links, and logout with its registered listener. loggedIn from
 * AppTest launches, inits and fills the form. The tests then check the JS answer, the cached uid,
 * the saved token, the wall info and the uids connected to the server's web socket.
 */
package com.obmetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.obmetro.sdk.dialog.OkLoginDialog;
import com.obmetro.sdk.dialog.OkPrivacyPolicyDialog;
import com.obmetro.sdk.handler.DataCacheHandler;
import com.obmetro.sdk.utils.LoginTokenUtil;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.utils.helper.CodecUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginBridgeTest extends AppTest {

    @Test
    public void loginPostsTheUidTheServerGave() {
        loggedIn("alice");
        // The test expects the uid to be the first 10 characters of the account's encoding,
        // carried as mUid ahead of mTime in the success answer.
        String uid = CodecUtil.encode("alice").substring(0, 10);
        assertTrue(lastCallJs().startsWith("loginWithUIResult,success,{mUid:" + uid + ",mTime:"));
        assertFalse(host.topDialog() instanceof OkLoginDialog);
        assertEquals(uid, DataCacheHandler.getUserId());
        // A successful login leaves a non-empty token and the logged-in flag in preferences, and
        // the web socket then connects under the uid.
        assertTrue(LoginTokenUtil.getToken(host.main).length() > 0);
        assertTrue(SharedPreferenceUtil.hasLoggedIn(host.main));
        assertTrue("the wall runs after login", host.until(() -> DataCacheHandler.getWallInfo() != null
                && !DataCacheHandler.getWallInfo().isTourist(), 3000));
        assertTrue("the web socket connects", host.until(() -> server.socketUids().contains(uid), 3000));
    }

    @Test
    public void anIncompleteFormStaysAndSendsNothing() {
        initialised();
        send("okh5:loginWithUI");
        OkLoginDialog dialog = (OkLoginDialog) host.topDialog();
        // With only the account filled in, the first press gives the account-and-password toast.
        // With the password added, the unticked terms give the second toast. Neither press logs
        // in, so no uid is cached and the last answer is still init's.
        host.type("ok_login_account", "bob");
        host.tap("ok_login_btn");
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        host.type("ok_login_password", "pw");
        host.tap("ok_login_btn");
        assertEquals("请阅读并勾选注册条款，隐私协议", ShadowToast.getTextOfLatestToast());
        host.settle(500);
        assertTrue(dialog.isShowing());
        assertNull(DataCacheHandler.getUserId());
        assertEquals("initResult,success,", lastCallJs());
    }

    @Test
    public void aRefusedLoginShowsTheServersMessageAndStays() {
        loggedIn("carol");
        // After logout, the same account with a wrong password gets the server's message as a
        // toast, and the login dialog stays on top.
        send("okh5:logOut");
        host.setLogin("carol", "wrong");
        host.send("okh5:loginWithUI", 0);
        assertTrue(host.until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertTrue(host.topDialog() instanceof OkLoginDialog);
    }

    @Test
    public void closingTheDialogAnswersFail() {
        initialised();
        send("okh5:loginWithUI");
        // Closing the dialog with its title image ends login with a fail answer.
        host.tap("ok_title_close_img");
        host.settle(0);
        assertEquals("loginWithUIResult,fail,", lastCallJs());
    }

    @Test
    public void theTermLinksOpenTheirPages() {
        initialised();
        send("okh5:loginWithUI");
        // The privacy link opens the policy dialog on top of the login dialog, titled with the
        // privacy policy name.
        host.tap("ok_privacy_tv");
        OkPrivacyPolicyDialog page = (OkPrivacyPolicyDialog) host.topDialog();
        assertEquals("《隐私政策》", shadowOf(page).getTitle().toString());
    }

    @Test
    public void logoutReachesItsCallbackAndTheListener() {
        host.launch(true);
        // Before any login, logOut answers fail and the registered listener hears nothing. After a
        // login, logOut answers success and then the listener answers last. The uid and token are
        // cleared, and the socket leaves the server.
        send("okh5:registerLogout");
        send("okh5:logOut");
        assertEquals("logOutResult,fail,", lastCallJs());

        loggedIn("dave");
        assertTrue(host.until(() -> !server.socketUids().isEmpty(), 3000));
        send("okh5:logOut");
        assertTrue(host.callJs().contains("logOutResult,success,"));
        assertEquals("registerLogoutResult,success,", lastCallJs());
        assertNull(DataCacheHandler.getUserId());
        assertEquals("", LoginTokenUtil.getToken(host.main));
        assertTrue("the web socket closes", host.until(() -> server.socketUids().isEmpty(), 3000));
    }
}
