package com.taobao.diandian.filecache;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands out named cache folders, one per name and place: on external storage (sdcard true; none when it can't be
 * had) or in the app's files.
 */
public class FileCache {
    private static FileCache sInstance;
    private final Context mContext;
    private final Map<String, FileDir> mDirs = new HashMap<>();

    private FileCache(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized FileCache getInsatance(Context context) {
        if (sInstance == null) {
            sInstance = new FileCache(context);
        }
        return sInstance;
    }

    public synchronized FileDir getFileDirInstance(String name, boolean sdcard) {
        String key = name + sdcard;
        FileDir dir = mDirs.get(key);
        if (dir == null) {
            File root = sdcard ? mContext.getExternalFilesDir(null) : mContext.getFilesDir();
            if (root == null) {
                return null;
            }
            dir = new FileDir(new File(root, name), sdcard);
            mDirs.put(key, dir);
        }
        return dir;
    }

    public synchronized void releaseFileDir(String name, boolean sdcard) {
        mDirs.remove(name + sdcard);
    }
}
