/*
 * Immutable holder for three login values. The constructor sets them once and they are only read
 * afterwards; the class does no parsing or network work.
 */
package com.obmetro.sdk.entity.response;

/**
 * 登录成功后交给游戏的数据
 */
public class ResponseLoginData {

    private final String uid;
    private final String time;
    private final String vsign;

    public ResponseLoginData(String uid, String time, String vsign) {
        this.uid = uid;
        this.time = time;
        this.vsign = vsign;
    }

    public String getUid() {
        return uid;
    }

    public String getTime() {
        return time;
    }

    public String getVsign() {
        return vsign;
    }
}
