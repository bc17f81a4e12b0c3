/*
 * Walks the launch screens: the privacy guide on the first activity, its agree and disagree paths,
 * skipping it on a later launch, its links, and the back-key confirm during play.
 * host.launch(true) agrees and returns the main activity. launch(false) returns null while the
 * guide is still waiting.
 */
package com.obmetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.obmetro.sdk.dialog.OkPrivacyPolicyDialog;
import com.obmetro.sdk.utils.helper.Holder;
import com.obmetro.standin.Host;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ScreensTest extends AppTest {

    @Test
    public void agreeingOpensTheGamePageAndClosesTheGuide() {
        assertNotNull(host.launch(true));
        // Agreeing finishes the guide activity, loads the game page into the main WebView and
        // registers the main activity with Holder.
        assertTrue(host.okActivity.isFinishing());
        assertEquals("https://h5.example/game/index.html", shadowOf(host.page()).getLastLoadedUrl());
        assertEquals(host.main, Holder.getInstance().getActivity());
    }

    @Test
    public void disagreeingWarnsOnceThenGoesOn() {
        assertNull(host.launch(false));
        TextView cancel = (TextView) Host.find(host.okActivity.getWindow().getDecorView(), "dialog_cancel");
        TextView content = (TextView) Host.find(host.okActivity.getWindow().getDecorView(), "ok_privacy_dialog_content");
        // The first cancel only swaps in a warning text and a confirm label, and starts nothing. A
        // second press starts MainActivity anyway.
        cancel.performClick();
        assertEquals("确 定", cancel.getText().toString());
        assertTrue(content.getText().toString().startsWith("如果你不同意个人信息保护指引"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        cancel.performClick();
        assertEquals("com.obmetro.h5middle.MainActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLaterLaunchSkipsTheGuide() {
        host.launch(true);
        // A second Host finds the consent already given, so launch(false) still reaches the main
        // activity and the guide finishes.
        Host again = new Host(null);
        assertNotNull(again.launch(false));
        assertTrue(again.okActivity.isFinishing());
    }

    @Test
    public void theGuideLinksOpenTheirPages() {
        host.launch(false);
        TextView content = (TextView) Host.find(host.okActivity.getWindow().getDecorView(), "ok_privacy_dialog_content");
        // The guide text has two clickable spans. The second opens the privacy policy dialog,
        // which loads its page in ok_policy_web and closes from ok_policy_close.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.getText().length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[1].onClick(content);
        Dialog dialog = host.topDialog();
        assertTrue(dialog instanceof OkPrivacyPolicyDialog);
        assertEquals("《隐私政策》", shadowOf(dialog).getTitle().toString());
        assertEquals("https://agreements.example/privacy.html",
                shadowOf((WebView) Host.find(dialog.getWindow().getDecorView(), "ok_policy_web")).getLastLoadedUrl());
        host.tap("ok_policy_close");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theBackKeyAsksBeforeLeaving() {
        // A heartbeat interval of 1 makes allow-play requests come soon enough for the wait below
        // to see one.
        server.setHeartbeatInterval(1);
        loggedIn("mia");
        // Dismisses the bind warning by its button text, then submits an adult ID to get past the
        // wall.
        host.tap("我知道了");
        host.settle(0);
        submit("米", "11010119900307001X");
        assertTrue("past the wall, playing", host.until(() -> host.topDialog() == null
                && server.allowPlayRequests() > 0 && !server.socketUids().isEmpty(), 3000));
        // Back opens a confirm alert. Its negative button keeps the game, and its positive button
        // finishes the activity, after which the socket closes and heartbeats stop.
        host.back(0);
        AlertDialog ask = (AlertDialog) host.topDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.settle(0);
        assertFalse(host.main.isFinishing());
        host.back(0);
        ((AlertDialog) host.topDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle(0);
        assertTrue(host.main.isFinishing());
        assertPlayEnded();
    }
}
