/*
 * Holds at most one WebSocket connection as a process-wide singleton. connect builds a signed
 * query string from game, user, token, nonce, timestamp and device parameters, then appends it to
 * a wss URL. It opens the socket only when none exists and the feature is enabled. After a
 * blocking connect, it checks the TLS session's hostname and disconnects if the check fails.
 * disconnect closes the socket and clears the field so a later connect can open a new one.
 */
package com.obmetro.sdk.utils.helper;

import android.content.Context;

import com.obmetro.sdk.entity.RequestParams;
import com.obmetro.sdk.entity.request.BaseRequest;
import com.obmetro.sdk.handler.DataCacheHandler;
import com.obmetro.sdk.utils.DeviceIdUtil;
import com.obmetro.sdk.utils.LoginTokenUtil;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.RandomUtil;
import com.obmetro.sdk.websocket.OkWebSocket;

import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

public class OkWebSocketHelper {

    /**
     * Null means no open connection; connect and disconnect both test and reset this field.
     */
    private OkWebSocket webSocket;

    private OkWebSocketHelper() {

    }

    /**
     * The holder class is initialised on first use, so the instance is created lazily without
     * explicit locking.
     */
    public static OkWebSocketHelper getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static OkWebSocketHelper instance = new OkWebSocketHelper();
    }

    private RequestParams signParams(Context context, String signKey) {
        StringBuilder sb = new StringBuilder();

        RequestParams params = buildParams(context);
        // Keys are sorted so the signature does not depend on map order. Values are joined with no
        // separators and the sign key is appended, e.g. device_id, gid, nonce, ... then signKey.
        ArrayList<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        for (String key : keys) {
            sb.append(params.get(key));
        }
        // The signature is stored under "sign", so it is carried in the query string with the
        // other parameters.
        params.put("sign", CodecUtil.encode(sb.toString() + signKey));
        return params;
    }

    private void verifySsl(OkWebSocket client) throws Exception {
        HostnameVerifier hv =
                HttpsURLConnection.getDefaultHostnameVerifier();
        // Checks the live socket's session against the expected host using the platform's default
        // hostname verifier.
        SSLSession session = ((SSLSocket) client.getSocket()).getSession();
        if (!hv.verify("online.game-sdk.example", session)) {
            OkLogger.e("webSocket: Expected gameHost, found " + session.getPeerPrincipal());
            throw new SSLHandshakeException("Expected webSocket.org, found " + session.getPeerPrincipal());
        }
        OkLogger.d("webSocket Success");
    }

    private String buildQueryString(Context context) {
        StringBuilder sb = new StringBuilder();
        // The sign key comes from DataCacheHandler and is used only in the signature, never sent
        // as a parameter.
        RequestParams params = signParams(context, DataCacheHandler.getInstance().getSignKey());
        for (String key : params.keySet()) {
            try {
                key = URLEncoder.encode(key, "UTF-8");
                String value = URLEncoder.encode(params.get(key), "UTF-8");
                sb.append(key).append("=").append(value).append("&");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Removes the trailing "&". Params always holds seven entries here, six built ones plus
        // sign, so the builder is never empty.
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    private RequestParams buildParams(Context context) {
        RequestParams params = new RequestParams();
        params.put("gid", MetadataHelper.getOkGameId(context));
        params.put("uid", DataCacheHandler.getUserId());
        params.put("token", LoginTokenUtil.getToken(context));
        // The eight-character nonce and the timestamp in seconds (1700000000123 ms becomes
        // "1700000000") make each query string differ.
        params.put("nonce", RandomUtil.randomString(8));
        params.put("ts", System.currentTimeMillis() / 1000 + "");
        params.put("device_id", DeviceIdUtil.getDeviceId(context));
        return params;
    }

    public void connect(Context context) {
        // The query is built and signed on every call, even when a connection already exists and
        // nothing new is opened.
        String url = BaseRequest.resolveUrl(String.format("wss://online.game-sdk.example/ws?%s", buildQueryString(context)));
        try {
            URI uri = new URI(url);
            // Repeated calls while connected, or while the feature is disabled, leave the current
            // state unchanged.
            if (webSocket == null && DataCacheHandler.getInstance().isWebSocketEnabled()) {
                webSocket = new OkWebSocket(uri);
                // Blocks the calling thread until the handshake completes, so connect should not
                // run on the main thread.
                webSocket.connectBlocking();
                if (url.startsWith("wss")) {
                    try {
                        verifySsl(webSocket);
                    } catch (Exception e) {
                        // Clearing the socket before rethrowing lets a later connect retry; the
                        // outer catch only prints the exception.
                        disconnect();
                        throw e;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void disconnect() {
        // Safe to call repeatedly, since after the first call the field is null and nothing
        // further happens.
        if (null != webSocket) {
            webSocket.close();
            webSocket = null;
        }
    }
}
