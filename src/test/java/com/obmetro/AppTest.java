package com.obmetro;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obmetro.common.OkCommonSdk;
import com.obmetro.common.plugin.ad.AdSdkFacade;
import com.obmetro.sdk.entity.request.BaseRequest;
import com.obmetro.sdk.handler.DataCacheHandler;
import com.obmetro.sdk.handler.DialogManager;
import com.obmetro.sdk.model.wall.HeartbeatManager;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.utils.helper.OkWebSocketHelper;
import com.obmetro.standin.GameServer;
import com.obmetro.standin.Host;
import com.obmetro.standin.RecordingWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.net.ServerSocket;

/**
 * Each test gets a fresh stand-in server and host; the SDK's singletons, which outlive a test in
 * Robolectric's sandbox, start empty again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public abstract class AppTest {

    protected GameServer server;
    protected Host host;

    @Before
    public void startServer() throws Exception {
        server = new GameServer();
        System.setProperty(BaseRequest.SERVER_SETTING, server.url());
        host = new Host(null);
        reset(SharedPreferenceUtil.class, "preferences", null);
        reset(DataCacheHandler.class, "uid", null);
        reset(DataCacheHandler.class, "wallInfo", null);
        reset(DataCacheHandler.getInstance(), "initResponse", null);
        reset(DialogManager.getInstance(), "current", null);
        reset(DialogManager.getInstance(), "queue", new java.util.LinkedList<>());
        reset(OkCommonSdk.class, "instance", null);
        reset(AdSdkFacade.class, "instance", null);
    }

    @After
    public void stopServer() {
        HeartbeatManager.getInstance().stopHeartbeat();
        OkWebSocketHelper.getInstance().disconnect();
        server.stop();
        System.clearProperty(BaseRequest.SERVER_SETTING);
    }

    private static void reset(Object owner, String name, Object value) throws Exception {
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner instanceof Class ? null : owner, value);
    }

    /** An address where nothing answers: the port was free a moment ago. */
    protected static String deadServer() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://" + java.net.InetAddress.getLoopbackAddress().getHostAddress() + ":" + socket.getLocalPort();
        }
    }

    /** Launches the app with consent, unless it runs, and runs init. */
    protected void initialised() {
        if (host.main == null) host.launch(true);
        send("okh5:init");
        assertTrue(host.callJs().contains("initResult,success,"));
    }

    /** Launches, inits and logs in as account through the login dialog. */
    protected void loggedIn(String account) {
        initialised();
        host.setLogin(account, "pw-" + account);
        send("okh5:loginWithUI");
        assertTrue(host.until(() -> host.callJs().stream().anyMatch(l -> l.startsWith("loginWithUIResult,success")), 5000));
        assertTrue("the wall answers for the player", host.until(() -> DataCacheHandler.getWallInfo() != null
                && !DataCacheHandler.getWallInfo().isTourist(), 3000));
    }

    /** Fills in the real-name form on top and submits it. */
    protected void submit(String name, String idCardNo) {
        host.type("ok_real_name_name", name);
        host.type("ok_real_name_id", idCardNo);
        host.tap("ok_real_name_submit");
    }

    /** Once the game has ended: the web socket closes and no allow-play request follows. */
    protected void assertPlayEnded() {
        assertTrue("the web socket closes", host.until(() -> server.socketUids().isEmpty(), 3000));
        int heartbeats = server.allowPlayRequests();
        assertFalse("no heartbeat after the game", host.until(() -> server.allowPlayRequests() > heartbeats, 2500));
    }

    /** Sends a link and runs the app until the page has heard back or a few seconds pass. */
    protected void send(String link) {
        int heard = host.callJs().size();
        host.send(link, 0);
        host.until(() -> host.callJs().size() > heard, 4000);
    }

    protected String lastCallJs() {
        return host.callJs().get(host.callJs().size() - 1);
    }
}
