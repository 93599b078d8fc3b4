package com.cyvenix.cardealers.utils;

import android.util.Log;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

/**
 * The chat socket's client. The screen that opens it handles the text frames (onMessage); opening,
 * closing and errors are logged here.
 */
public abstract class WebSocketManager extends WebSocketClient {

    public WebSocketManager(URI serverUri) {
        super(serverUri);
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        Log.e("WebSocketManager", "onOpen " + getURI());
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Log.e("WebSocketManager", "onClose " + code + " " + reason);
    }

    @Override
    public void onError(Exception ex) {
        Log.e("WebSocketManager", "onError", ex);
    }
}
