/*
 * Holds one ad's fields as AdSupplyResponse.parseResponse reads them from JSON; they are set once
 * in the constructor and only read after that.
 */
package com.obmetro.sdk.ad.entity;

/**
 * One ad, as the game's ad JSON gives it.
 */
public class AdInfo {

    private String videoUrl;
    private String adId;
    private String node;
    /**
     * This is 0 when the JSON has no duration or the JSON cannot be read, since optInt falls back
     * to 0.
     */
    private int duration;
    /**
     * True only when the JSON's landscape value is exactly 1; 0, 2 or a missing value all give
     * false.
     */
    private boolean landscape;
    private String jumpUrl;
    private String imageUrl;

    public AdInfo(String videoUrl, String adId, String node, int duration, boolean landscape,
                  String jumpUrl, String imageUrl) {
        this.videoUrl = videoUrl;
        this.adId = adId;
        this.node = node;
        this.duration = duration;
        this.landscape = landscape;
        this.jumpUrl = jumpUrl;
        this.imageUrl = imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getAdId() {
        return adId;
    }

    public String getNode() {
        return node;
    }

    /**
     * @return the video's length in seconds
     */
    public int getDuration() {
        return duration;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String toString() {
        // landscape, jumpUrl and imageUrl are left out of this text.
        return "AdInfo{adId=" + adId + ", node=" + node + ", videoUrl=" + videoUrl + ", duration=" + duration + "}";
    }
}
