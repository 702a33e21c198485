/* Stand-in for the update SDK (outside code): compares a file's MD5 with the expected hex digest. */
package com.taobao.update.utils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5Util {
    public static boolean isMd5Same(String md5, String filePath) {
        if (md5 == null || filePath == null) {
            return false;
        }
        try (InputStream in = new FileInputStream(filePath)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return md5.equalsIgnoreCase(hex.toString());
        } catch (Exception e) {
            return false;
        }
    }
}
