/* Stand-in for the TCMS push SDK's file cache (outside code): files under a folder, named by the md5 of their key. */
package com.alibaba.tcms.image;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;

public class FileCacheManager {
    private static final FileCacheManager INSTANCE = new FileCacheManager();

    public static FileCacheManager getInstance() {
        return INSTANCE;
    }

    public String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b & 255));
            }
            return hex.toString();
        } catch (Exception e) {
            return String.valueOf(java.util.Arrays.hashCode(data));
        }
    }

    public boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The file's bytes, or null when it can't be read. */
    public byte[] read(String path) {
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            return null;
        }
    }

    public boolean save(String dir, String name, byte[] data) {
        File folder = new File(dir);
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
