/*
 * encrypt turns UTF-8 text into Base64 with no line breaks, and decrypt reverses it. Both build a
 * new Cipher and derive the 24-byte key through keyBytes on every call, so nothing is kept between
 * calls and both sides must pass the same key string.
 */
package com.cyvenix.cardealers.utils.encryption;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Triple DES (DESede/ECB/PKCS5Padding) of text with the caller's key; the key's UTF-8 bytes are
 * repeated to the 24 bytes DESede needs. Cipher text is Base64.
 */
public class ThreeDESUtil {
    private static final String ALGORITHM = "DESede";
    private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";

    public static String encrypt(String key, String data) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance(ALGORITHM).generateSecret(new DESedeKeySpec(keyBytes(key))));
        return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String decrypt(String key, String data) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance(ALGORITHM).generateSecret(new DESedeKeySpec(keyBytes(key))));
        // The decoded bytes must form whole, correctly padded 8-byte blocks, or doFinal throws and
        // the exception reaches the caller.
        return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    private static byte[] keyBytes(String key) {
        // A null key throws NullPointerException here. An empty key gives raw.length 0, so the
        // modulo below throws ArithmeticException.
        byte[] raw = key.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[24];
        // The key bytes are repeated in a cycle: a 16-byte key gives bytes 0–15 and then 0–7
        // again, and a key of 24 bytes or more is cut to its first 24.
        for (int i = 0; i < out.length; i++) {
            out[i] = raw[i % raw.length];
        }
        return out;
    }
}
