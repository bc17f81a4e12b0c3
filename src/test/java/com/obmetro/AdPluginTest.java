/*
 * Drives the ad facade against the test server through init, load, show, countdown, click-through,
 * player error and the back key. Each test records every callback as a string in heard, then
 * asserts on that list and on the ad log lines the server received. Ad init has to succeed before
 * showAd does anything, so show requests come after initAds. showAd puts an OkVideoDialog on top,
 * and the tests reach its views by name through the dialog's decor view.
 */
package com.obmetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import com.obmetro.common.plugin.ad.AdSdkFacade;
import com.obmetro.sdk.ad.dialog.OkVideoDialog;
import com.obmetro.sdk.callback.OkCallBackEcho;
import com.obmetro.sdk.entity.request.BaseRequest;
import com.obmetro.standin.Host;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class AdPluginTest extends AppTest {

    /**
     * Callback outcomes in arrival order, such as "show fail" or "init success null"; tests read
     * them by index or remove them from the front.
     */
    private final List<String> heard = new ArrayList<>();
    private final AdSdkFacade ads = AdSdkFacade.getInstance();

    /**
     * Builds a callback that appends the label and the outcome to heard; a success with null data
     * reads like "init success null".
     */
    private <T> OkCallBackEcho<T> record(final String what) {
        return new OkCallBackEcho<T>() {
            @Override
            public void onSuccess(T data) {
                heard.add(what + " success " + data);
            }

            @Override
            public void onFail() {
                heard.add(what + " fail");
            }
        };
    }

    /**
     * Builds the ad JSON the facade takes. For id 7 it gives adid 7, node n7, a video at the
     * server's /video/7.mp4 and a duration of 5. The extra text is spliced in before the closing
     * brace, so it must start with a comma.
     */
    private String ad(String id, String extra) {
        return "{\"adid\":\"" + id + "\",\"node\":\"n" + id + "\",\"video_url\":\"" + server.url() + "/video/" + id
                + ".mp4\",\"duration\":5" + extra + "}";
    }

    /**
     * Launches the host with consent if it isn't running, runs ad init and waits up to 3 seconds
     * for the one callback. It removes that callback so heard starts empty for the test.
     */
    private void initAds() {
        if (host.main == null) host.launch(true);
        ads.init(host.main, record("init"));
        assertTrue(host.until(() -> !heard.isEmpty(), 3000));
        assertEquals("init success null", heard.remove(0));
    }

    /**
     * Calls showAd, lets the host settle so the dialog is up, and returns the top dialog; the cast
     * fails if something other than the video dialog is on top.
     */
    private OkVideoDialog show(String json) {
        ads.showAd(host.main, json, record("show"));
        host.settle(0);
        return (OkVideoDialog) host.topDialog();
    }

    @Test
    public void aLoadedAdIsReadyAndPlaysThroughTheCacheUntilClosed() {
        initAds();
        String json = ad("7", ",\"img\":\"" + server.url() + "/img/7.png\"");
        // The ad isn't ready until loadAd has fetched it in the background, so the test waits up
        // to 5 seconds.
        assertFalse(ads.isAdReady(json));
        ads.loadAd(json);
        assertTrue(host.until(() -> ads.isAdReady(json), 5000));

        OkVideoDialog dialog = show(json);
        // Once the dialog is up, the server logs showAdOk with the ad's adid and node.
        assertTrue(host.until(() -> server.adLines().contains("OkAdSDK&ad_state=showAdOk&ad_adid=7&ad_node=n7"), 3000));
        VideoView video = (VideoView) Host.find(dialog.getWindow().getDecorView(), "ok_ad_video");
        // The video path must go through a local cache: the loopback host, any port, and the
        // original video URL percent-encoded as the path.
        String cache = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":";
        assertTrue("played through the video cache", shadowOf(video).getVideoPath().matches(Pattern.quote(cache) + "\\d+/"
                + Pattern.quote(URLEncoder.encode(server.url() + "/video/7.mp4", StandardCharsets.UTF_8))));
        View detail = Host.find(dialog.getWindow().getDecorView(), "ok_apk_detail");
        assertEquals(View.GONE, detail.getVisibility());

        // Firing the prepared listener by hand starts the countdown. The duration is 5, so idling
        // for 6 seconds runs it out, which hides the countdown and shows the detail view.
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        View countdown = Host.find(dialog.getWindow().getDecorView(), "ok_ad_tx");
        assertEquals(View.VISIBLE, countdown.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("the countdown's end shows the detail", View.VISIBLE, detail.getVisibility());
        assertEquals(View.GONE, countdown.getVisibility());

        // The close button answers success with "dismiss" as the data.
        host.tap("ok_ad_close");
        assertFalse(dialog.isShowing());
        assertEquals("show success dismiss", heard.get(0));
    }

    @Test
    public void beforeInitNothingIsReadyAndShowSaysSo() {
        // Without ad init, isAdReady is false, logAd sends nothing, and showAd fails at once with
        // a toast; 300 ms of settling shows that no ad line reached the server.
        host.launch(true);
        assertFalse(ads.isAdReady(ad("1", "")));
        ads.logAd("level=1");
        ads.showAd(host.main, ad("1", ""), record("show"));
        assertEquals("show fail", heard.get(0));
        assertEquals("还没初始化成功，showAd不能调用", ShadowToast.getTextOfLatestToast());
        host.settle(300);
        assertTrue(server.adLines().isEmpty());

        heard.clear();
        // After init the same kind of logAd call is delivered, with its text appended after
        // ad_state=gameAd.
        initAds();
        ads.logAd("level=2");
        assertTrue(host.until(() -> server.adLines().contains("OkAdSDK&ad_state=gameAd&level=2"), 3000));
    }

    @Test
    public void initFailsWhenTheServerRefuses() throws Exception {
        // Nothing listens at this address, so init answers fail and no ad counts as ready.
        System.setProperty(BaseRequest.SERVER_SETTING, deadServer());
        host.launch(true);
        ads.init(host.main, record("init"));
        assertTrue(host.until(() -> !heard.isEmpty(), 3000));
        assertEquals("init fail", heard.get(0));
        assertFalse(ads.isAdReady(ad("1", "")));
    }

    @Test
    public void aTouchOpensTheJumpAddressAndAnErrorOrBackFailsAndRestoresOrientation() {
        initAds();
        // The activity starts in portrait. An ad with landscape 1 switches it to landscape while
        // it shows, and both the error path and the back-key path put portrait back.
        host.main.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        OkVideoDialog dialog = show(ad("8", ",\"landscape\":1,\"jump_url\":\"https://shop.example/8\""));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.main.getRequestedOrientation());
        VideoView video = (VideoView) Host.find(dialog.getWindow().getDecorView(), "ok_ad_video");
        // One ACTION_DOWN on the video opens jump_url as an activity intent and logs onClick with
        // the ad's adid and node.
        video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Intent jump = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://shop.example/8", jump.getDataString());
        assertTrue(host.until(() -> server.adLines().contains("OkAdSDK&ad_state=onClick&ad_adid=8&ad_node=n8"), 3000));

        // A player error fails the show, dismisses the dialog and restores the orientation. The
        // failure is at index 0 because heard was emptied after init.
        shadowOf(video).getOnErrorListener().onError(new MediaPlayer(), 1, 0);
        assertEquals("show fail", heard.get(0));
        assertFalse(dialog.isShowing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, host.main.getRequestedOrientation());

        // Without jump_url a touch only shows a toast; the back key then fails this second show,
        // which lands at index 1.
        OkVideoDialog noJump = show(ad("9", ",\"landscape\":1"));
        ((VideoView) Host.find(noJump.getWindow().getDecorView(), "ok_ad_video"))
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals("Jump failure", ShadowToast.getTextOfLatestToast());
        host.back(0);
        assertEquals("show fail", heard.get(1));
        assertFalse(noJump.isShowing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, host.main.getRequestedOrientation());
    }
}
