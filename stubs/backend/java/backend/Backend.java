/*
 * Stand-in for the app's PHP backend (action_app/<module>/<file>.php?a=<action>) and its chat socket,
 * which can't be had here. It answers from its own in-memory Store, seeded from stubs/backend/seed/*.json.
 * Every call gets one reply form: {"code":"200","msg":"...","data":...}; a failure has another code and msg.
 * What the platform's staff do on the real backend is done here by operator commands, typed on the
 * console or passed to operator(...).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class Backend {
    public static final int DEFAULT_PORT = 8686;
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public interface Handler {
        Object handle(Req req) throws ApiError;
    }

    public interface Operator {
        String run(String[] args) throws ApiError;
    }

    final Map<String, Handler> routes = new LinkedHashMap<>();
    final Map<String, Operator> operators = new LinkedHashMap<>();
    public final Store store;
    private HttpServer http;
    public final int port;

    public Backend(int port) {
        this.port = port;
        this.store = new Store(Paths.get("stubs/backend/seed"));
        this.store.baseUrl = "http://127.0.0.1:" + port + "/";
        UserApi.register(this);
        MineApi.register(this);
        CarApi.register(this);
        OrderApi.register(this);
        HomeApi.register(this);
        ChatApi.register(this);
    }

    /** Registers a call: path after "action_app/", e.g. "userCenter/user.php", and the action "a". */
    public void route(String file, String action, Handler handler) {
        routes.put(file + "?a=" + action, handler);
    }

    public void operator(String name, Operator op) {
        operators.put(name, op);
    }

    public static Backend start(int port) throws IOException {
        Backend b = new Backend(port);
        b.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        b.http.createContext("/", b::serve);
        b.http.setExecutor(Executors.newFixedThreadPool(4));
        b.http.start();
        ChatApi.start(b);
        return b;
    }

    public void stop() {
        if (http != null) http.stop(0);
        ChatApi.stop(this);
    }

    /** Runs one operator command line, e.g. "approve-auth 13800000000". */
    public String operator(String line) {
        String[] parts = line.trim().split("\\s+");
        Operator op = operators.get(parts[0]);
        if (op == null) return "unknown command; commands: " + String.join(", ", operators.keySet());
        String[] args = new String[parts.length - 1];
        System.arraycopy(parts, 1, args, 0, args.length);
        try {
            synchronized (store) {
                return op.run(args);
            }
        } catch (ApiError e) {
            return e.getMessage();
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        String type = "application/json; charset=utf-8";
        if (path.startsWith("/files/")) {
            String name = path.substring(7).replace("/", "");
            Path f = store.fileDir.resolve(name);
            if (!Files.exists(f)) f = Paths.get("stubs/backend/seed/files", name); // the seed's pictures
            out = Files.exists(f) ? Files.readAllBytes(f) : new byte[0];
            type = name.endsWith(".png") ? "image/png" : "image/jpeg";
        } else {
            out = GSON.toJson(reply(ex)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject reply(HttpExchange ex) {
        JsonObject r = new JsonObject();
        try {
            Req req = new Req(this, ex);
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "").replaceFirst("^action_app/", "");
            Handler h = routes.get(path + "?a=" + req.param("a"));
            if (h == null) throw new ApiError("404", "no such call: " + path + "?a=" + req.param("a"));
            Object data;
            synchronized (store) {
                data = h.handle(req);
            }
            r.addProperty("code", "200");
            r.addProperty("msg", data instanceof Msg ? ((Msg) data).msg : "成功");
            r.add("data", GSON.toJsonTree(data instanceof Msg ? ((Msg) data).data : data));
        } catch (ApiError e) {
            r.addProperty("code", e.code);
            r.addProperty("msg", e.getMessage());
            r.add("data", null);
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            r.addProperty("code", "500");
            r.addProperty("msg", String.valueOf(e));
            r.add("data", null);
        }
        return r;
    }

    /** A reply whose msg is not the default. */
    public static class Msg {
        final String msg;
        final Object data;

        public Msg(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    /** Starts the stand-in; port from the first argument. Reads operator commands from standard input. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Backend b = start(port);
        System.out.println("backend stand-in on http://127.0.0.1:" + port + "/ ; operator commands: "
                + String.join(", ", b.operators.keySet()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.trim().isEmpty()) System.out.println(b.operator(line));
        }
    }
}
