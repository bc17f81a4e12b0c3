/*
 * Plays server-described video ads through a local caching proxy. init asks AdPresenter for an
 * AdSupplyResponse and, on success, keeps it as the parser for ad responses and creates the
 * HttpProxyCacheServer; isAdReady, loadAd and showAd all need both to exist. loadAd downloads an
 * ad's video through the proxy on a background thread, isAdReady checks whether that video is
 * cached, and showAd records a metric and plays the video in OkVideoDialog from the proxy URL.
 * Metrics go through an OkAdDot created at the start of init, whatever its outcome.
 */
package com.obmetro.sdk;

import android.app.Activity;

import com.danikula.videocache.HttpProxyCacheServer;
import com.obmetro.sdk.ad.dialog.OkVideoDialog;
import com.obmetro.sdk.ad.entity.AdInfo;
import com.obmetro.sdk.ad.response.AdSupplyResponse;
import com.obmetro.sdk.ad.presenter.AdPresenter;
import com.obmetro.sdk.callback.OkCallBackEcho;
import com.obmetro.sdk.entity.addot.OkAdDot;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.ToastUtils;

import java.io.InputStream;
import java.net.URL;

@Deprecated
public class OkAdSDK {
    private final String tag;
    HttpProxyCacheServer proxyServer;
    AdSupplyResponse adLoader;
    /**
     * Prefix of every metric string this class sends to OkAdDot.
     */
    public static final String statePrefix = "OkAdSDK&ad_state=";
    OkAdDot adDot;

    public OkAdSDK() {
        tag = "OkAdSDK";
    }

    private void playVideo(final Activity activity, final AdInfo adInfo, final OkCallBackEcho<String> callback) {
        log("开始播放视频: " + adInfo);
        // Playing from the proxy URL lets the dialog read cached bytes when loadAd has already
        // fetched them.
        new OkVideoDialog(activity, proxyServer.getProxyUrl(adInfo.getVideoUrl()), adInfo, adDot, callback).playVideo();
    }

    /**
     * 内部初始化，先通过 AdPresenter 从服务器拿到广告信息，再回调初始化结果
     */
    private void startInit(Activity activity, OkCallBackEcho<Void> callback) {
        // Created before the network request, so logAd works once init has been called, even if
        // init later fails.
        adDot = new OkAdDot(activity, true);
        log("OkAdSDK init is call");
        new AdPresenter(activity, new OkCallBackEcho<AdSupplyResponse>() {
            @Override
            public void onSuccess(AdSupplyResponse res) {
                log("从AdPresenter 获取到成功，开始初始化播放器");
                // adLoader and proxyServer are set only here, on success, so a failed init leaves
                // isInitialized false.
                adLoader = res;
                proxyServer = new HttpProxyCacheServer(activity);
                callback.onSuccess(null);
            }

            @Override
            public void onFail() {
                callback.onFail();
            }
        });
    }

    private void cacheVideo(AdInfo adInfo) {
        log("cacheVideo is call ");
        log("开始缓存视频: " + adInfo);
        String proxyUrl = proxyServer.getProxyUrl(adInfo.getVideoUrl());

        // Videos that are already cached are skipped, so repeated loadAd calls for the same ad
        // start no new download.
        if (!proxyServer.isCached(adInfo.getVideoUrl())) {

            // Streaming runs off the caller's thread, because Android rejects network reads on the
            // main thread and a full video download can take long.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // reading the proxied video to its end makes the proxy keep it
                    try (InputStream in = new URL(proxyUrl).openStream()) {
                        byte[] buf = new byte[8192];
                        while (in.read(buf) != -1) {
                        }
                    } catch (Exception e) {
                        // Failures are only logged; the caller is not told.
                        log("缓存视频失败: " + e);
                    }
                }
            }).start();
        }

    }

    private void log(String log) {
        OkLogger.d(tag + " : " + log);
    }

    /**
     * @return true 表示播放器与广告信息都已就绪
     */
    private boolean isInitialized() {
        return proxyServer != null && adLoader != null;
    }

    public void init(Activity activity, final OkCallBackEcho<Void> callback) {
        startInit(activity, callback);
    }

    /**
     * 查询广告是否准备好，会根据广告信息中的视频链接查询是否已经缓存
     *
     * @param adResponse response中的data信息
     * @return true 表示准备好了，false 代表没准备好
     */
    public boolean isAdReady(String adResponse) {
        if (!isInitialized()) {
            return false;
        }
        // adResponse is parsed by the response object kept from init. Ready means the proxy holds
        // that video URL fully cached.
        AdInfo adInfo = adLoader.parseResponse(adResponse);
        return proxyServer.isCached(adInfo.getVideoUrl());
    }

    /**
     * 预加载广告视频，未初始化成功时不做任何事
     *
     * @param adResponse 广告信息服务器返回来response内容
     */
    public void loadAd(String adResponse) {
        if (isInitialized()) {
            AdInfo adInfo = adLoader.parseResponse(adResponse);
            cacheVideo(adInfo);
        }
    }

    /**
     * 记录指标
     *
     * @param data 打点内容
     */
    public void logAd(String data) {
        if (adDot == null) {
            OkLogger.e("logAd Fail" + data);
        } else {
            // For example, logAd("x=1") sends OkAdSDK&ad_state=gameAd&x=1. A call before init is
            // only logged as an error.
            adDot.executeTask(statePrefix + "gameAd&" + data);
        }
    }

    /**
     * 展示广告
     *
     * @param activity 播放视频需要的 activity
     * @param response 调用loadAd 传入的 response
     * @param callback 结果回调
     */
    public void showAd(final Activity activity, String response, final OkCallBackEcho<String> callback) {
        log("showAd is call ");
        if (isInitialized()) {
            AdInfo adInfo = adLoader.parseResponse(response);
            // For example, ad id 7 at node 2 sends OkAdSDK&ad_state=showAdOk&ad_adid=7&ad_node=2
            // before playback starts.
            adDot.executeTask(statePrefix + "showAdOk" + "&ad_adid=" + adInfo.getAdId() + "&ad_node=" + adInfo.getNode());
            playVideo(activity, adInfo, callback);
        } else {
            log("还没初始化成功，showAd不能调用");
            // The callback may be null here, and the user also sees a toast.
            if (null != callback) {
                callback.onFail();
            }
            ToastUtils.show(activity, "还没初始化成功，showAd不能调用");
        }
    }

}
