/*
 * Stand-in for the chat server and the customer-service calls (they can't be had here):
 * - the chat socket, a WebSocketServer on 127.0.0.1:8282 (the app's setting chat_socket_url). Each
 *   connection is bound to the uid of its address (ws://127.0.0.1:8282/?uid=N). A frame
 *   {"url":"send_msg","data":{"msg":..,"toUser":..}} from a connection is kept in the table
 *   chat_messages (uid = the sender's connection, to_uid, content, time) and pushed to every open
 *   connection of toUser as {"sign":"rec_msg","data":{"msg":..,"time":..,"type":0}}.
 *   The service desk (uid 740287) is a connection like any other.
 * - tongxun/api/actions/userManage.php?a=dialogList (form own_uid, to_uid): the kept messages between
 *   the two, oldest first, as {"data":[{"uid":sender,"content":text}, ...]}.
 * - problem/problem.php?a=getProblemHelp: the help questions (seed chat.json, problem_help), a batch
 *   of BATCH at a time; each call gives the next batch (换一批).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

class ChatApi {
    static final int SOCKET_PORT = 8282;
    static final int BATCH = 5;
    /** The chat socket of each started Backend. */
    private static final Map<Backend, ChatSocket> SOCKETS = new ConcurrentHashMap<>();

    static void register(Backend b) {
        b.route("tongxun/api/actions/userManage.php", "dialogList", req -> {
            String own = req.param("own_uid"), to = req.param("to_uid");
            JsonArray list = new JsonArray();
            for (JsonObject m : b.store.rows("chat_messages")) {
                String from = m.get("uid").getAsString(), too = m.get("to_uid").getAsString();
                if (from.equals(own) && too.equals(to) || from.equals(to) && too.equals(own)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("uid", from);
                    item.addProperty("content", m.get("content").getAsString());
                    list.add(item);
                }
            }
            JsonObject record = new JsonObject();
            record.add("data", list);
            return record;
        });
        int[] calls = {0};
        b.route("problem/problem.php", "getProblemHelp", req -> {
            List<JsonObject> all = b.store.rows("problem_help");
            int pages = Math.max(1, (all.size() + BATCH - 1) / BATCH);
            return Store.page(all, calls[0]++ % pages + 1, BATCH);
        });
    }

    /** Starts b's chat socket and waits until it listens. */
    static void start(Backend b) {
        ChatSocket s = new ChatSocket(b.store);
        s.setReuseAddr(true);
        s.start();
        try {
            s.listening.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        SOCKETS.put(b, s);
    }

    static void stop(Backend b) {
        ChatSocket s = SOCKETS.remove(b);
        if (s == null) return;
        try {
            s.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    static class ChatSocket extends WebSocketServer {
        final Store store;
        final CountDownLatch listening = new CountDownLatch(1);

        ChatSocket(Store store) {
            super(new InetSocketAddress("127.0.0.1", SOCKET_PORT));
            this.store = store;
        }

        @Override
        public void onStart() {
            listening.countDown();
        }

        /** Binds the connection to the uid of its address. */
        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            String uid = "";
            String query = URI.create(handshake.getResourceDescriptor()).getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("uid=")) uid = pair.substring(4);
            }
            conn.setAttachment(uid);
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            JsonObject frame = JsonParser.parseString(message).getAsJsonObject();
            if (!"send_msg".equals(frame.get("url").getAsString())) return;
            JsonObject data = frame.getAsJsonObject("data");
            String to = data.get("toUser").getAsString();
            String text = data.get("msg").getAsString();
            long time = System.currentTimeMillis();
            JsonObject kept = new JsonObject();
            kept.addProperty("uid", (String) conn.getAttachment());
            kept.addProperty("to_uid", to);
            kept.addProperty("content", text);
            kept.addProperty("time", time);
            synchronized (store) {
                store.table("chat_messages").add(kept);
            }
            JsonObject out = new JsonObject();
            out.addProperty("msg", text);
            out.addProperty("time", time);
            out.addProperty("type", 0);
            JsonObject rec = new JsonObject();
            rec.addProperty("sign", "rec_msg");
            rec.add("data", out);
            for (WebSocket peer : getConnections()) {
                if (to.equals(peer.getAttachment()) && peer.isOpen()) peer.send(rec.toString());
            }
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            ex.printStackTrace();
        }
    }
}
