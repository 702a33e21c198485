/*
 * Keeps per-user key-value data in an in-memory map and, when asked, in a file cache, appending
 * the current user id to every key so that different accounts do not see each other's entries.
 * Reads try memory first and then the file, and turn any value whose text parses as a JSON object
 * into that object. Writes go into the map at once and are persisted on a single background thread
 * after being encoded with a fixed key, with the hex of the user-suffixed key as the file name.
 * One instance is created lazily and shared.
 */
package com.taobao.selvodor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.selvodor.model.UserInfo;
import com.taobao.selvodor.utils.JKHexUtil;
import com.taobao.diandian.filecache.FileCache;
import com.taobao.diandian.filecache.FileDir;
import com.taobao.diandian.util.TaoLog;
import com.taobao.mobile.dipei.zipttid.StringXOR;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WXMemCache {
    private static final String TAG = "WXMemCache";
    public static final String CACHE_NAME = "weex_local_cache";
    private static final String ENCRYP_KEY = "weex_cache";
    private static WXMemCache mInstance = null;
    private Map<String, Object> mCache;
    private FileDir mFileCache;
    private final ExecutorService mWriteExecutor = Executors.newSingleThreadExecutor();

    private WXMemCache() {
        mCache = new HashMap<>();
        mFileCache = FileCache
                .getInsatance(GlobalConfig.getApplication())
                .getFileDirInstance(CACHE_NAME, true);

        // The cache directory is requested with the flag true first, then with false; if both
        // return null, file reads and writes are skipped and only memory is used.
        if (mFileCache == null) {
            mFileCache = FileCache
                    .getInsatance(GlobalConfig.getApplication())
                    .getFileDirInstance(CACHE_NAME, false);
        }
        if (mFileCache != null) {
            mFileCache.init(null, null);
            mFileCache.setCapacity(2000);
        }
    }

    public synchronized static WXMemCache getInstance() {
        if (mInstance == null) {
            mInstance = new WXMemCache();
        }

        return mInstance;
    }

    public Object read(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // Example: key "cart" for user id 42 is held in memory under "cart42".
        String cacheKey = key + UserInfo.getInstance().getUserId();
        Object cacheData = mCache.get(cacheKey);
        if (cacheData == null) {
            // readLocal appends the user id itself, so it receives the bare key; a value found
            // only on disk is not copied into memory, so the next read goes to the file again.
            cacheData = readLocal(key);
        }
        if (cacheData != null) {
            try {
                // A value whose text is not a JSON object is returned unchanged, either as the
                // stored object or as the file's decoded string.
                JSONObject dataJson = JSON.parseObject(cacheData.toString());
                if (dataJson != null) {
                    cacheData = dataJson;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cacheData;
    }

    public String readLocal(String key) {
        key += UserInfo.getInstance().getUserId();
        return readStringFromFile(key);
    }

    public void save(String key, Object data, boolean persist) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        key += UserInfo.getInstance().getUserId();
        mCache.put(key, data);
        if (persist) {
            // Null stays null in memory but is persisted as an empty string rather than removed
            // from disk.
            if (data == null) {
                writeStringToFile(key, "");
            } else {
                writeStringToFile(key, data.toString());
            }
        }
    }

    public void delete(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        key += UserInfo.getInstance().getUserId();
        mCache.remove(key);
        if (mFileCache != null) {
            // files are stored under the hex form of the key
            mFileCache.delete(JKHexUtil.bytesToHexString(key.getBytes()));
        }
    }

    public void clear() {
        // Drops the map entries of every user, not only the current one, and then clears the file
        // directory.
        mCache.clear();
        if (mFileCache != null) {
            mFileCache.clear();
        }
    }

    private void writeStringToFile(final String key, final String data) {
        if (mFileCache == null
                || TextUtils.isEmpty(key)) {
            return;
        }
        TaoLog.Logd(TAG, "writeStringToFile:" + data);

        // Writes run one at a time on a single background thread, in the order they were issued.
        mWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Encoding runs inside the task, so the caller returns before any encoding or
                    // disk work, and write errors are only logged.
                    String encodeStr = StringXOR.encode(data, ENCRYP_KEY);
                    String encodeKey = JKHexUtil.bytesToHexString(key.getBytes());
                    WXMemCache.this.mFileCache.write(encodeKey, ByteBuffer.wrap(encodeStr.getBytes()));
                } catch (Exception e) {
                    e.printStackTrace();
                    TaoLog.Loge(TAG, "-------------------- save error");
                }
            }
        });
    }

    private String readStringFromFile(String key) {
        if (mFileCache == null
                || TextUtils.isEmpty(key)) {

            return null;
        }

        String dataJson = null;
        try {
            String cacheKey = JKHexUtil.bytesToHexString(key.getBytes());
            byte[] data = this.mFileCache.read(cacheKey);
            if (data != null) {
                // Bytes become a string in the platform charset, matching getBytes on write, and
                // are then decoded with the same fixed key.
                dataJson = new String(data);
                dataJson = StringXOR.decode(dataJson, ENCRYP_KEY);
            }
        } catch (Exception e) {
            e.printStackTrace();
            TaoLog.Loge(TAG, "-------------------- read error");
        }

        TaoLog.Logd(TAG, "readStringFromFile:" + dataJson);

        return dataJson;
    }
}
