/*
 * A plain bean of role fields that the game fills; OkCommonSdk sends it through a RoleRequest
 * tagged "create" or "login".
 */
package com.obmetro.sdk.entity;

/**
 * 上传的角色信息
 */
public class OkRoleEntity {

    /**
     * Every field is a String, numbers such as level and balance included, and stays null until
     * set.
     */
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String vipLevel;
    private String serverId;
    private String serverName;
    /**
     * Nothing here copies the logged-in uid into this field; the game must set it.
     */
    private String userId;
    private String balance;
    private String currency;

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

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
