package com.cyvenix.cardealers.common;

import com.cyvenix.cardealers.utils.Sputils;

import java.util.HashMap;
import java.util.Map;

/**
 * Objects shared across screens, one per class (e.g. the logged-in user's UserInfo). Each is also
 * kept in Sputils, so it survives a restart.
 */
public class SharedInfo {
    private static SharedInfo instance;
    private final Map<Class<?>, Object> values = new HashMap<>();

    private SharedInfo() {
    }

    public static synchronized SharedInfo getInstance() {
        if (instance == null) {
            instance = new SharedInfo();
        }
        return instance;
    }

    public <T> void setValue(Class<T> clazz, T value) {
        values.put(clazz, value);
        Sputils.setEntity(value);
    }

    /** The object of that class, or null. */
    public <T> T getValue(Class<T> clazz) {
        Object value = values.get(clazz);
        if (value == null) {
            value = Sputils.getEntity(clazz, null);
            if (value != null) {
                values.put(clazz, value);
            }
        }
        return clazz.cast(value);
    }

    public void remove(Class<?> clazz) {
        values.remove(clazz);
        Sputils.removeEntity(clazz);
    }
}
