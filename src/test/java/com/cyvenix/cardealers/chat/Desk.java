package com.cyvenix.cardealers.chat;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The service desk (uid 740287): a plain client of the stand-in's chat socket. */
class Desk extends WebSocketClient {
    final BlockingQueue<String> frames = new LinkedBlockingQueue<>();

    Desk() throws InterruptedException {
        super(URI.create("ws://127.0.0.1:8282/?uid=740287"));
        connectBlocking();
    }

    /** Sends text to the user with that uid, as the desk's own client would. */
    void say(String uid, String text) {
        send("{\"url\":\"send_msg\",\"data\":{\"msg\":\"" + text + "\",\"toUser\":" + uid + ",\"uid\":740287}}");
    }

    /** The next frame pushed to the desk, or null after 5 s. */
    String next() throws InterruptedException {
        return frames.poll(5, TimeUnit.SECONDS);
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
    }

    @Override
    public void onMessage(String message) {
        frames.add(message);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
    }

    @Override
    public void onError(Exception ex) {
    }
}
