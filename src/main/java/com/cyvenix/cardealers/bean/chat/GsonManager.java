package com.cyvenix.cardealers.bean.chat;

import com.google.gson.Gson;

/**
 * Parses the chat socket's JSON frames.
 */
public class GsonManager {
    private static final Gson gson = new Gson();

    public static <T> T getGson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
