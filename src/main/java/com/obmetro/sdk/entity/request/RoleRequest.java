/*
 * Builds the role upload from a role entity and a type string. The constructor adds every field to
 * the inherited params, and getRequestUrl returns the role endpoint.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.OkRoleEntity;

/**
 * 角色上传；type 为 create（创建角色）或 login（角色登录）
 */
public class RoleRequest extends BaseRequest {

    public RoleRequest(Context context, OkRoleEntity role, String type) {
        super(context);
        params.put(OkConstants.KEY_TYPE, type);
        params.put(OkConstants.KEY_UID, role.getUserId());
        params.put(OkConstants.KEY_ROLE_ID, role.getRoleId());
        params.put(OkConstants.KEY_ROLE_NAME, role.getRoleName());
        params.put(OkConstants.KEY_ROLE_LEVEL, role.getRoleLevel());
        // viplevel, balance and currency use literal keys rather than OkConstants keys, so
        // changing a constant there does not rename these.
        params.put("viplevel", role.getVipLevel());
        params.put(OkConstants.KEY_SERVER_ID, role.getServerId());
        params.put(OkConstants.KEY_SERVER_NAME, role.getServerName());
        params.put("balance", role.getBalance());
        params.put("currency", role.getCurrency());
    }

    @Override
    public String getRequestUrl() {
        return OkConstants.URL_ROLE;
    }
}
