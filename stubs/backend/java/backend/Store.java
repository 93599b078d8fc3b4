/* Part of the stand-in for the app's backend, which can't be had here (see Backend.java). */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The stand-in's memory: users with their tokens, and named tables of JSON rows. Each file
 * seed/NAME.json is an object whose members are tables (arrays of rows) loaded at start.
 */
public class Store {
    public static class User {
        public final String id;
        public final String phone;
        public String password;
        public String token;
        public String refreshToken;
        /** Profile and per-user state that the areas keep (realName, avatar, authStatus, ...). */
        public final JsonObject info = new JsonObject();

        User(String id, String phone) {
            this.id = id;
            this.phone = phone;
        }
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, JsonArray> tables = new HashMap<>();
    /** The last SMS code sent to each phone. */
    public final Map<String, String> codes = new HashMap<>();
    final Path fileDir;
    public String baseUrl = "http://127.0.0.1:" + Backend.DEFAULT_PORT + "/";
    private int lastId = 1000;

    Store(Path seedDir) {
        try {
            fileDir = Files.createTempDirectory("backend-files");
            if (Files.isDirectory(seedDir)) {
                try (DirectoryStream<Path> seeds = Files.newDirectoryStream(seedDir, "*.json")) {
                    for (Path p : seeds) {
                        JsonObject o = JsonParser.parseString(Files.readString(p, StandardCharsets.UTF_8)).getAsJsonObject();
                        for (Map.Entry<String, JsonElement> e : o.entrySet()) table(e.getKey()).addAll(e.getValue().getAsJsonArray());
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A table by name, made empty when it does not exist yet. */
    public JsonArray table(String name) {
        return tables.computeIfAbsent(name, k -> new JsonArray());
    }

    /** The rows of a table as objects. */
    public List<JsonObject> rows(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(name)) out.add(e.getAsJsonObject());
        return out;
    }

    /** The row whose field equals value, or null. */
    public JsonObject find(String table, String field, String value) {
        for (JsonObject o : rows(table)) {
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) return o;
        }
        return null;
    }

    /** A new id, unique across the store. */
    public String nextId() {
        return String.valueOf(++lastId);
    }

    public User newUser(String phone) {
        User u = new User(nextId(), phone);
        users.put(u.id, u);
        return u;
    }

    public User userByPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    public User userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (User u : users.values()) if (token.equals(u.token)) return u;
        return null;
    }

    /** Gives the user a fresh token pair, which replaces the old one. */
    public void issueTokens(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.refreshToken = UUID.randomUUID().toString().replace("-", "");
    }

    /** Keeps an uploaded file and returns the address it is served at. */
    public String saveFile(Req.Upload upload) {
        String name = nextId() + "_" + upload.fileName.replaceAll("[^A-Za-z0-9._-]", "");
        try {
            Files.write(fileDir.resolve(name), upload.bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return baseUrl + "files/" + name;
    }

    /** A row's field as text, "" when the row or the field is missing. */
    static String str(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).getAsString();
    }

    /** One page of rows: page counts from 1. */
    public static <T> List<T> page(List<T> all, int page, int rows) {
        int from = Math.max(0, (page - 1) * rows);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + rows)));
    }
}
