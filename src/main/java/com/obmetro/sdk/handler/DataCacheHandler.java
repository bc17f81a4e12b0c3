/*
 * Process-wide in-memory cache that is filled as answers arrive. The uid and wall info live in
 * static fields, while the init answer sits on the single instance; cacheInitResponse sets it and
 * callers read it through getInstance(). Nothing is persisted, so every value starts null in a new
 * process.
 */
package com.obmetro.sdk.handler;

import com.obmetro.sdk.entity.response.InitResponse;
import com.obmetro.sdk.entity.response.initwall.InitWallResponse;

/**
 * In-memory cache of the logged-in uid, the wall info and the init answer.
 */
public class DataCacheHandler {

    private static final DataCacheHandler instance = new DataCacheHandler();

    /**
     * The wall requests read this uid when they are built.
     */
    private static String uid;
    private static InitWallResponse wallInfo;

    /**
     * Null until cacheInitResponse runs; until then the getters below fall back to an empty string
     * or false.
     */
    private InitResponse initResponse;

    public static DataCacheHandler getInstance() {
        return instance;
    }

    public static void saveUid(String userId) {
        uid = userId;
    }

    public static String getUserId() {
        return uid;
    }

    public static void saveWallInfo(InitWallResponse response) {
        wallInfo = response;
    }

    public static InitWallResponse getWallInfo() {
        return wallInfo;
    }

    public static void cacheInitResponse(InitResponse response) {
        instance.initResponse = response;
    }

    public String getSignKey() {
        return initResponse == null ? "" : initResponse.getSignKey();
    }

    public boolean isWebSocketEnabled() {
        return initResponse != null && initResponse.isWebSocketEnabled();
    }

    public boolean isShowAgeTips() {
        return initResponse != null && initResponse.isShowAgeTips();
    }

    public String getAgeTipsImageUrl() {
        return initResponse == null ? "" : initResponse.getAgeTipsImageUrl();
    }
}
