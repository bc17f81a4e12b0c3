package com.obmetro.sdk.websocket;

import com.obmetro.sdk.utils.OkLogger;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

/**
 * The SDK's web socket to the game server: it stays open while a player is logged in.
 */
public class OkWebSocket extends WebSocketClient {

    public OkWebSocket(URI serverUri) {
        super(serverUri);
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        OkLogger.d("webSocket open: " + handshake.getHttpStatus());
    }

    @Override
    public void onMessage(String message) {
        OkLogger.d("webSocket message: " + message);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        OkLogger.d("webSocket closed: " + code + " " + reason);
    }

    @Override
    public void onError(Exception ex) {
        OkLogger.e("webSocket error: " + ex);
    }
}
