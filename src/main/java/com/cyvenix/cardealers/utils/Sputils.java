/*
 * Reads and writes one private SharedPreferences file through a single shared instance. It also
 * saves whole objects as Gson JSON, optionally 3DES-encrypted, under a key made from the class
 * name plus an optional marker. A value reads back only when setEntity and getEntity get the same
 * class, marker and encryption flag. getEntity returns the caller's default when the key is absent
 * or empty, or when the text cannot be parsed. Every write commits synchronously and returns the
 * commit result.
 */
package com.cyvenix.cardealers.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cyvenix.cardealers.MyApplication;
import com.cyvenix.cardealers.utils.encryption.ThreeDESUtil;

import java.util.Map;
import java.util.Set;

/**
 * SharedPreferences 存取工具，支持以 JSON 形式（可加密）保存对象
 */
public class Sputils {

    /**
     * Holder class: the JVM creates the instance once, when getInstance first touches
     * SPUtilsInstance.
     */
    private static class SPUtilsInstance {
        static Sputils instance = new Sputils();
    }

    private Context context;
    private SharedPreferences sp;
    // 名称
    private static final String SP_NAME = "cheshang_params";

    private Sputils() {
        context = MyApplication.getInstance();
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static Sputils getInstance() {
        return SPUtilsInstance.instance;
    }

    /**
     * The constructor already sets sp, so this reopen path only runs if sp has been cleared.
     */
    private SharedPreferences getSP() {
        if (sp == null)
            sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp;
    }


    // 存,支持:String, Boolean, Float, Integer, Long 不支持 Set
    public static boolean setValue(String key, Object value) {
        // A null value, or a type not listed here such as Double, writes nothing and returns
        // false, while a Set throws instead.
        boolean putFlag = false;
        SharedPreferences.Editor editor = Sputils.getInstance().getSP().edit();
        if (value instanceof String) {
            putFlag = editor.putString(key, (String) value).commit();
        } else if (value instanceof Boolean) {
            putFlag = editor.putBoolean(key, (Boolean) value).commit();
        } else if (value instanceof Float) {
            putFlag = editor.putFloat(key, (Float) value).commit();
        } else if (value instanceof Integer) {
            putFlag = editor.putInt(key, (Integer) value).commit();
        } else if (value instanceof Long) {
            putFlag = editor.putLong(key, (Long) value).commit();
        } else if (value instanceof Set) {
            throw new IllegalArgumentException("Value can not be Set object!");
        }
        return putFlag;
    }

    // 取,返回 key 对应的原始值，不存在时返回 null
    public static Object getValue(String key) {
        // An absent key gives null because of the contains check, even though getAll is read
        // first.
        Object value = null;
        Map<String, ?> allContent = Sputils.getAll();
        if (Sputils.contains(key))
            value = allContent.get(key);
        return value;
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return Sputils.getInstance().getSP().getBoolean(key, defValue);
    }

    public static String getString(String key, String valueDefault) {
        return Sputils.getInstance().getSP().getString(key, valueDefault);
    }

    public static int getInt(String key, int valueDefault) {
        return Sputils.getInstance().getSP().getInt(key, valueDefault);
    }

    public static boolean contains(String key) {
        return Sputils.getInstance().getSP().contains(key);
    }

    public static Map<String, ?> getAll() {
        return Sputils.getInstance().getSP().getAll();
    }

    // 删
    public static boolean remove(String key) {
        SharedPreferences.Editor editor = Sputils.getInstance().getSP().edit();
        editor.remove(key);
        return editor.commit();
    }

    public static boolean remove(Object object) {
        return remove(object, null);
    }

    public static boolean remove(Object object, String makeInfo) {
        // The key comes from the object's runtime class, so this removes what setEntity stored for
        // that object with the same marker; a null object returns false without touching storage.
        return object != null && remove(getKey(object.getClass(), makeInfo));
    }

    public static boolean clear() {
        SharedPreferences.Editor editor = Sputils.getInstance().getSP().edit();
        editor.clear();
        return editor.commit();
    }

    // 存,支持任意对象
    public static boolean setEntity(Object object) {
        return setEntity(object, false);
    }

    // 存,支持任意对象
    public static boolean setEntity(Object object, String makeInfo) {
        return setEntity(object, makeInfo, false);
    }

    /**
     * 存,支持任意对象
     *
     * @param object     存储数据对象
     * @param encryption 是否加密
     */
    public static boolean setEntity(Object object, boolean encryption) {
        return setEntity(object, null, encryption);
    }

    /**
     * 存,支持任意对象
     *
     * @param object     存储数据对象
     * @param makeInfo   KEY添加的标记信息
     * @param encryption 是否加密
     */
    public static boolean setEntity(Object object, String makeInfo, boolean encryption) {
        boolean setFlag = false;
        if (object != null) {
            // Key example: class com.example.Car with marker "a" gives "com.example.Car_a", and
            // without a marker just "com.example.Car".
            String stringKey = getKey(object.getClass(), makeInfo);
            if (stringKey != null) {
                String json = obj2str(object);
                // An empty or null JSON string, for example after Gson fails in obj2str, stores
                // nothing and returns false.
                if (!TextUtils.isEmpty(json)) {
                    // If encryption throws, the plain JSON is stored instead and the call still
                    // returns the commit result.
                    if (encryption) {
                        try {
                            json = ThreeDESUtil.encrypt("YOUR_3DES_KEY", json);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    setFlag = setValue(stringKey, json);
                }
            }
        }
        return setFlag;
    }

    // 删,支持任意对象
    public static boolean removeEntity(Class<?> clazz) {
        return removeEntity(clazz, null);
    }

    // 删,支持任意对象
    public static boolean removeEntity(Class<?> clazz, String makeInfo) {
        return remove(getKey(clazz, makeInfo));
    }

    // 取,支持任意对象
    public static <T> T getEntity(Class<T> clazz, T valueDefault) {
        return getEntity(clazz, null, valueDefault, false);
    }

    // 取,支持任意对象
    public static <T> T getEntity(Class<T> clazz, String makeInfo, T valueDefault) {
        return getEntity(clazz, makeInfo, valueDefault, false);
    }

    // 取,支持任意对象
    public static <T> T getEntity(Class<T> clazz, String makeInfo, T valueDefault, boolean decryption) {
        T t = null;
        String stringKey = getKey(clazz, makeInfo);
        // The key is empty only when clazz is null, and then the default is returned without
        // reading storage.
        if (!TextUtils.isEmpty(stringKey)) {
            String json = Sputils.getString(stringKey, null);
            // A missing or empty value returns valueDefault.
            if (TextUtils.isEmpty(json))
                return valueDefault;
            // If decryption throws, the stored text is passed to Gson unchanged; if that parse
            // fails, the default comes back.
            if (decryption) {
                try {
                    json = ThreeDESUtil.decrypt("YOUR_3DES_KEY", json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A null parse result, or JSON that Gson cannot read, falls through to valueDefault.
            t = str2obj(json, clazz);
            if (t != null)
                return t;
        }
        return valueDefault;
    }

    /**
     * removeEntity, setEntity, remove(Object) and getEntity all build keys here, so changing this
     * format orphans every entry already saved.
     */
    private static String getKey(Class<?> clazz, String makeInfo) {
        if (clazz != null) {
            if (makeInfo != null)
                return clazz.getName() + "_" + makeInfo;
            return clazz.getName();
        }
        return null;
    }

    /**
     * Serialization errors are printed and give null, which setEntity treats as nothing to save.
     */
    private static String obj2str(Object obj) {
        String s = null;
        try {
            s = new Gson().toJson(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Parse errors are printed and give null, so callers cannot tell bad JSON from a JSON null.
     */
    private static <T> T str2obj(String str, Class<T> clazz) {
        T t = null;
        try {
            t = new Gson().fromJson(str, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }


}
