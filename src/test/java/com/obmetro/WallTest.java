/*
 * Tests the play wall that follows login: the bind warning, the real-name form, a heartbeat that
 * forbids a minor to play, and logout stopping the heartbeat. Two fixed ID numbers are used; the
 * form accepts one as an adult and the other leads to the minor path. Threads and shown dialogs
 * are counted to prove that a second login adds no heartbeat worker and no extra dialog.
 */
package com.obmetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.obmetro.sdk.dialog.OkInfoLongDialog;
import com.obmetro.sdk.dialog.OkRealNameDialog;
import com.obmetro.sdk.handler.DataCacheHandler;
import com.obmetro.sdk.model.wall.HeartbeatManager;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.standin.Host;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class WallTest extends AppTest {

    private static final String ADULT_ID = "11010119900307001X";
    private static final String MINOR_ID = "110101201503070012";

    /** Logs in; the bind warning comes first, and the real-name form after it. */
    private OkRealNameDialog realNameFormAfterLogin(String account) {
        // After login the bind warning is on top. Tapping its button leaves the real-name form as
        // the top dialog, and the cast fails otherwise.
        loggedIn(account);
        assertEquals("绑定提醒", shadowOf(host.topDialog()).getTitle().toString());
        host.tap("我知道了");
        host.settle(0);
        return (OkRealNameDialog) host.topDialog();
    }

    @Test
    public void theRealNameFormIsRefusedThenAccepted() {
        OkRealNameDialog form = realNameFormAfterLogin("ivan");
        assertFalse(shadowOf(form).isCancelable());
        // A 5-digit number is refused for its format with a toast, and the form stays. The adult
        // ID closes the form, the wall info is fetched again as real-named, and no wall tip is
        // kept.
        submit("张三", "12345");
        assertTrue(host.until(() -> ShadowToast.shownToastCount() > 0, 3000));
        assertEquals("身份证号格式不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());

        submit("张三", ADULT_ID);
        assertTrue(host.until(() -> !form.isShowing(), 3000));
        assertTrue("the wall info is fetched again", host.until(() -> DataCacheHandler.getWallInfo().isRealName(), 3000));
        assertFalse("an adult needs no wall tip", SharedPreferenceUtil.isNeedWallTip(host.main));
    }

    @Test
    public void aHeartbeatThatForbidsPlayEndsTheGame() {
        // With interval 1 the heartbeat answers quickly. For the minor ID it forbids play and
        // shows the long info dialog. Its button finishes the activity, sets the wall-tip flag and
        // ends play.
        server.setHeartbeatInterval(1);
        realNameFormAfterLogin("judy");
        submit("小明", MINOR_ID);
        assertTrue(host.until(() -> host.topDialog() instanceof OkInfoLongDialog, 5000));
        assertTrue(host.until(() -> !server.socketUids().isEmpty(), 3000));
        Dialog info = host.topDialog();
        assertTrue(Host.describe(info).contains("未成年人"));
        host.tap("ok_info_btn");
        assertFalse(info.isShowing());
        assertTrue(host.main.isFinishing());
        assertTrue(SharedPreferenceUtil.isNeedWallTip(host.main));
        assertPlayEnded();
    }

    @Test
    public void theBindWarningShowsOnceInSevenDaysAndLogoutStopsTheHeartbeat() {
        realNameFormAfterLogin("kim");
        // Pool threads are counted before the form is submitted, as the baseline for the final
        // check.
        long workers = scheduledWorkers();
        submit("金", ADULT_ID);
        assertTrue(host.until(() -> DataCacheHandler.getWallInfo().isRealName(), 3000));
        send("okh5:logOut");
        // stopHeartbeat returns false here because logout has already stopped it.
        assertFalse("logout stopped the heartbeat", HeartbeatManager.getInstance().stopHeartbeat());

        int before = shownDialogs();
        host.setLogin("kim", "pw-kim");
        send("okh5:loginWithUI");
        host.settle(800);
        // The second login shows exactly one new dialog: the bind warning is not repeated, and a
        // real-named account gets no form.
        assertEquals("only the login dialog: no warning a second time, no form when real-named", before + 1, shownDialogs());
        assertTrue("heartbeat restarts leave no worker behind", host.until(() -> scheduledWorkers() <= workers, 3000));
    }

    @Test
    public void aBoundAccountGetsNoBindWarning() {
        // With a phone bound on the server, the warning is skipped and the real-name form comes
        // first.
        server.bindPhone("leo");
        loggedIn("leo");
        assertTrue(host.topDialog() instanceof OkRealNameDialog);
    }

    /** Live threads of scheduled pools that go by default names, as the heartbeat's does. */
    private static long scheduledWorkers() {
        // Counts live threads named "pool-…" whose stack is inside ScheduledThreadPoolExecutor;
        // scheduled pools from other code with default names are counted too.
        return Thread.getAllStackTraces().entrySet().stream().filter(e -> e.getKey().getName().startsWith("pool-")
                && Arrays.stream(e.getValue()).anyMatch(f -> f.getClassName().startsWith(
                "java.util.concurrent.ScheduledThreadPoolExecutor"))).count();
    }

    private static int shownDialogs() {
        // Counts every dialog Robolectric has recorded as shown in this test, including ones
        // already dismissed.
        return org.robolectric.shadows.ShadowDialog.getShownDialogs().size();
    }
}
