/*
 * A plain bean of order fields that the game fills; CommonThirdSdk.pay passes it unchanged to
 * ThirdPayOrderRequest along with a new out-order number.
 */
package com.obmetro.sdk.entity;

/**
 * 支付信息：在游戏中创建订单时填写
 */
public class OkPayEntity {

    /**
     * Every field is a String and stays null until its setter runs; nothing here checks or fills
     * them.
     */
    private String uid;
    private String productId;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String extraData;
    private String serverId;
    private String serverName;
    private String gamecno;
    private String channel;

    /**
     * Each getter returns exactly what its setter stored.
     */
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getGamecno() {
        return gamecno;
    }

    public void setGamecno(String gamecno) {
        this.gamecno = gamecno;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
