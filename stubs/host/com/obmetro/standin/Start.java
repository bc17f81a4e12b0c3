/*
 * The README's start, run by ./start: the game server stand-in on loopback and the app under
 * Robolectric as its Android host. It launches the app, gives consent, then takes the input file
 * (-Dstart.input) a line at a time:
 *   okh5:<method>[?data=<json>]  a link from the page      back            the back key
 *   tap:<view id or text>        a tap in the top dialog   type:<id>=<text> typing there
 *   wait:<seconds>               let the app run           ad:<call> [arg]  a game's AdSdkFacade call:
 *   ad:init, ad:load <json>, ad:ready <json>, ad:show <json>, ad:log <data>
 * ${server} in a line stands for the stand-in's address. The login dialog gets -Dstart.account and
 * -Dstart.password. Surefire runs this class only when asked for it by name.
 */
package com.obmetro.standin;

import com.obmetro.common.plugin.ad.AdSdkFacade;
import com.obmetro.sdk.callback.OkCallBackEcho;
import com.obmetro.sdk.entity.request.BaseRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class Start {

    private static final long WAIT = 3000;

    @Test
    public void run() throws Exception {
        GameServer server = new GameServer();
        server.setVerbose(true);
        if (System.getProperty(BaseRequest.SERVER_SETTING) == null) {
            System.setProperty(BaseRequest.SERVER_SETTING, server.url());
        }
        Host host = new Host(System.out);
        host.setLogin(System.getProperty("start.account", "player1"), System.getProperty("start.password", "secret1"));
        if (host.launch(true) == null) {
            System.out.println("MainActivity did not start");
            return;
        }
        System.out.println("MainActivity up");
        for (String line : Files.readAllLines(Paths.get(System.getProperty("start.input")), StandardCharsets.UTF_8)) {
            line = line.trim().replace("${server}", server.url());
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                input(host, line);
            } catch (RuntimeException e) {
                System.out.println("cannot: " + e);
            }
        }
        server.stop();
    }

    private static void input(Host host, String line) {
        if (line.startsWith("okh5:")) {
            host.send(line, WAIT);
        } else if (line.equals("back")) {
            host.back(WAIT);
        } else if (line.startsWith("tap:")) {
            host.tap(line.substring(4));
            host.settle(WAIT);
        } else if (line.startsWith("type:")) {
            String[] field = line.substring(5).split("=", 2);
            host.type(field[0], field[1]);
        } else if (line.startsWith("wait:")) {
            host.settle((long) (Double.parseDouble(line.substring(5)) * 1000));
        } else if (line.startsWith("ad:")) {
            ad(host, line.substring(3));
        } else {
            System.out.println("unknown input: " + line);
        }
    }

    /** A game's call of the ad plug-in. */
    private static void ad(Host host, String call) {
        String[] parts = call.split(" ", 2);
        String arg = parts.length > 1 ? parts[1] : "";
        AdSdkFacade ads = AdSdkFacade.getInstance();
        switch (parts[0]) {
            case "init":
                ads.init(host.main, print("ad init"));
                break;
            case "load":
                ads.loadAd(arg);
                break;
            case "ready":
                System.out.println("ad ready: " + ads.isAdReady(arg));
                break;
            case "show":
                ads.showAd(host.main, arg, print("ad show"));
                break;
            case "log":
                ads.logAd(arg);
                break;
            default:
                System.out.println("unknown ad call: " + parts[0]);
        }
        host.settle(WAIT);
    }

    private static <T> OkCallBackEcho<T> print(final String what) {
        return new OkCallBackEcho<T>() {
            @Override
            public void onSuccess(T data) {
                System.out.println(what + ": success " + (data == null ? "" : data));
            }

            @Override
            public void onFail() {
                System.out.println(what + ": fail");
            }
        };
    }
}
