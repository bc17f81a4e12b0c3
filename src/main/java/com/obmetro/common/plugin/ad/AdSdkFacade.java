/*
 * Process-wide singleton that passes every ad call straight to the one OkAdSDK it owns. It adds no
 * checks of its own, so init must succeed there first; until then isAdReady returns false, loadAd
 * does nothing and showAd fails.
 */
package com.obmetro.common.plugin.ad;

import android.app.Activity;

import com.obmetro.common.plugin.adstatistics.CommonOkAdSdk;
import com.obmetro.sdk.OkAdSDK;
import com.obmetro.sdk.callback.OkCallBackEcho;

public final class AdSdkFacade {
    private volatile static AdSdkFacade instance;
    private OkAdSDK adSdk = new OkAdSDK();

    private AdSdkFacade() {
    }

    public static AdSdkFacade getInstance() {
        if (null == instance) {
            // Double-checked locking: the volatile field and the second null test inside the lock
            // mean only one facade, and so one OkAdSDK, is built even when threads race here. The
            // lock is held on the CommonOkAdSdk class object.
            synchronized (CommonOkAdSdk.class) {
                if (null == instance) {
                    instance = new AdSdkFacade();
                }
            }
        }
        return instance;
    }

    public final void init(Activity activity, OkCallBackEcho<Void> callback) {
        adSdk.init(activity, callback);
    }


    public final void showAd(Activity activity, String adResponse, OkCallBackEcho<String> callBack) {
        adSdk.showAd(activity, adResponse, callBack);
    }

    /**
     * 查询广告是否准备好，会根据广告信息中的视频链接查询是否已经缓存
     *
     * @param adResponse response中的data信息
     * @return true 表示准备好了，false 代表没准备好
     */
    public final boolean isAdReady(String adResponse) {
        return adSdk.isAdReady(adResponse);
    }

    /**
     * 预加载广告视频，未初始化成功时不做任何事
     *
     * @param adResponse 广告信息服务器返回来response内容
     */
    public final void loadAd(String adResponse) {
        adSdk.loadAd(adResponse);
    }

    /**
     * 记录指标
     *
     * @param data 打点内容
     */
    public final void logAd(String data) {
        adSdk.logAd(data);
    }

}
