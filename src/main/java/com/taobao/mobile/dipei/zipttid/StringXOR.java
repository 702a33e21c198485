package com.taobao.mobile.dipei.zipttid;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Light obfuscation of stored text: the UTF-8 bytes XORed with the key's bytes, kept as Base64 so the result is
 * plain text.
 */
public class StringXOR {

    public static String encode(String data, String key) {
        return Base64.encodeToString(xor(data.getBytes(StandardCharsets.UTF_8), key), Base64.NO_WRAP);
    }

    public static String decode(String data, String key) {
        return new String(xor(Base64.decode(data, Base64.NO_WRAP), key), StandardCharsets.UTF_8);
    }

    private static byte[] xor(byte[] data, String key) {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ k[i % k.length]);
        }
        return out;
    }
}
