package com.obmetro.sdk.entity;

/**
 * 初始化参数
 */
public class OkInitEntity {

    private boolean debug;

    public boolean isDebug() {
        return debug;
    }

    /**
     * @param debug true 时打印 SDK 的调试日志
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }
}
