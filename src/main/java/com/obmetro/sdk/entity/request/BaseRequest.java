package com.obmetro.sdk.entity.request;

import android.content.Context;
import android.text.TextUtils;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.RequestParams;
import com.obmetro.sdk.handler.DataCacheHandler;
import com.obmetro.sdk.utils.DeviceIdUtil;
import com.obmetro.sdk.utils.IoUtil;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.utils.SystemInfoUtil;
import com.obmetro.sdk.utils.helper.CodecUtil;
import com.obmetro.sdk.utils.helper.MetadataHelper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;

/**
 * A request: its address and its params. The constructor fills the device params that every
 * request carries; subclasses add their own.
 */
public abstract class BaseRequest {

    /**
     * System property naming a server, e.g. http://127.0.0.1:8080. When set, every request of the
     * app, the web socket's included, goes to that server with its own path and query.
     */
    public static final String SERVER_SETTING = "okgame.server";

    protected final RequestParams params = new RequestParams();

    public BaseRequest(Context context) {
        params.put(OkConstants.KEY_GAME_ID, MetadataHelper.getOkGameId(context));
        params.put(OkConstants.KEY_DEVICE_ID, DeviceIdUtil.getDeviceId(context));
        params.put(OkConstants.KEY_PLATFORM, "android");
        params.put(OkConstants.KEY_OS, "android");
        params.put(OkConstants.KEY_OS_VERSION, SystemInfoUtil.getOsVersion());
        params.put(OkConstants.KEY_APP_VERSION, SystemInfoUtil.getAppVersionCode(context));
        params.put(OkConstants.KEY_SDK_VERSION, OkConstants.VERSION_NAME);
        params.put(OkConstants.KEY_BRAND, SystemInfoUtil.getDeviceModel());
        params.put(OkConstants.KEY_LANG, SystemInfoUtil.getLanguage());
        params.put(OkConstants.KEY_IMEI, DeviceIdUtil.getImei(context));
        params.put(OkConstants.KEY_OPERATORS, DeviceIdUtil.getOperatorType(context));
        params.put(OkConstants.KEY_PACKAGE_NAME, DeviceIdUtil.getPackageName(context));
        params.put(OkConstants.KEY_MAC, DeviceIdUtil.getMacAddress(context));
        params.put(OkConstants.KEY_PACKAGE_SIZE, DeviceIdUtil.getApkSize(context));
        params.put(OkConstants.KEY_OAID, SharedPreferenceUtil.getOaId(context));
        params.put(OkConstants.KEY_ANDROID_ID, DeviceIdUtil.getAndroidId(context));
        params.put(OkConstants.KEY_TIME, String.valueOf(System.currentTimeMillis() / 1000));
    }

    public abstract String getRequestUrl();

    public RequestParams getParams() {
        return params;
    }

    /**
     * The address a connection opens: the given one, or, with the server setting, the same path
     * and query on that server (ws for a web socket address).
     */
    public static String resolveUrl(String url) {
        String server = System.getProperty(SERVER_SETTING);
        if (TextUtils.isEmpty(server)) {
            return url;
        }
        int pathStart = url.indexOf("://") + 3;
        while (pathStart < url.length() && "/?#".indexOf(url.charAt(pathStart)) < 0) {
            pathStart++;
        }
        String base = url.startsWith("ws") ? server.replaceFirst("^http", "ws") : server;
        return base + url.substring(pathStart);
    }

    /**
     * Signs the params (values in key order, then the sign key) and posts them as a form. Blocks:
     * call it off the main thread.
     *
     * @return the response body
     */
    public String execute() throws IOException {
        params.remove(OkConstants.KEY_SIGN);
        ArrayList<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        StringBuilder values = new StringBuilder();
        StringBuilder body = new StringBuilder();
        for (String key : keys) {
            String value = params.get(key) == null ? "" : params.get(key);
            values.append(value);
            body.append(URLEncoder.encode(key, "UTF-8")).append('=')
                    .append(URLEncoder.encode(value, "UTF-8")).append('&');
        }
        String sign = CodecUtil.encode(values + DataCacheHandler.getInstance().getSignKey());
        params.put(OkConstants.KEY_SIGN, sign);
        body.append(OkConstants.KEY_SIGN).append('=').append(sign);

        HttpURLConnection connection = (HttpURLConnection) new URL(resolveUrl(getRequestUrl())).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (!IoUtil.writeString(connection.getOutputStream(), body.toString())) {
                throw new IOException("could not send " + getRequestUrl());
            }
            return IoUtil.readString(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }
}
