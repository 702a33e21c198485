package com.taobao.phenix.impl;

import java.security.MessageDigest;

public class StringHelper {
    /**
     * The MD5 of the text's UTF-8 bytes, as 32 lower-case hex digits, so that it can stand in a
     * file name.
     */
    public static String signutf8(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }
}
