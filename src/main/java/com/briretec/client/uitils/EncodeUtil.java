/*
 * Base64-encodes a string's UTF-8 bytes on one line, returning an empty string for null input or
 * on any failure.
 */
package com.briretec.client.uitils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 编码工具
 */
public class EncodeUtil {

    /**
     * UTF-8 字节的 Base64（不换行）；null 或出错时返回空串
     */
    public static String safeBase64Encode2String(String src) {
        if (src == null) {
            return "";
        }
        try {
            // NO_WRAP keeps the output free of line breaks; for example "abc" becomes "YWJj".
            return Base64.encodeToString(src.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
