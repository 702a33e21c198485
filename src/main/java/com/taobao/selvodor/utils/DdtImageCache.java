/*
 * Manages two kinds of storage: a persistent byte cache keyed by URL, backed by a FileCache
 * directory opened once in the static initializer, and the app's on-disk data and cache folders,
 * which it can wipe on a background thread. Root paths live on external storage when it is
 * mounted, otherwise under the app's internal files dir. Deletion walks directories recursively
 * through removeFile, which reads exclusion paths that RemoveDataFile.run stores in static fields
 * before the walk begins. When asked to, the deleting thread then posts ACTION_DEL_ALL_IMAGE_CACHE
 * through LocalBroadcastManager so listeners in the same process can react.
 */
package com.taobao.selvodor.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.selvodor.GlobalConfig;
import com.taobao.diandian.filecache.FileCache;
import com.taobao.diandian.filecache.FileDir;
import com.taobao.tao.log.TLog;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class DdtImageCache {

    private static final String TAG = "DdtImageCache";

    public final static String CACHE_NAME = "Cache";

    public final static String ROOT_NAME = "citic21User";
    public final static String CACHE_PATH_NAME = CACHE_NAME + File.separator;
    public final static String ROOT_PATH = File.separator + ROOT_NAME + File.separator;

    private static String CACHENAME = "cache";
    /**
     * Null when neither FileCache request returned a directory; the read, write, delete and
     * destroy methods check for that and return null or false instead.
     */
    private static FileDir persistedCache;

    /**
     * Set by RemoveDataFile.run; while it is null, isDivisionDBFile matches nothing, so no file is
     * spared on that ground.
     */
    private static String mDivisionDBPath;
    /**
     * Shared-prefs folder path, also set by RemoveDataFile.run; removeFile refuses to delete a
     * directory whose path string equals it exactly.
     */
    private static String mUserPath;



    static {
        if (persistedCache == null) {
            // Requests the directory with flag true first, then retries with false only if that
            // returned null.
            persistedCache = FileCache.getInsatance(GlobalConfig.getApplication()).getFileDirInstance(CACHENAME, true);
            if (persistedCache == null) {
                persistedCache = FileCache.getInsatance(GlobalConfig.getApplication()).getFileDirInstance(CACHENAME, false);
            }
            if (persistedCache != null) {
                persistedCache.init(null, null);
                persistedCache.setCapacity(2000);
            }
        }
    }


    /**
     * Mounted external storage gives <external root>/citic21User/; otherwise the result is
     * <filesDir>/citic21User/, each ending with a separator.
     */
    public static String getRootPath(Context context) {
        String path = null;
        if (checkMounted()) {
            path = getRootPathOnSdcard();
        } else {
            path = getRootPathOnPhone(context);
        }
        return path;
    }

    public static String getRootPathOnPhone(Context context) {

        String rootPath = context.getFilesDir().getAbsolutePath() + ROOT_PATH;

        Log.e("rootPath===============", rootPath);

        return rootPath;

    }

    /**
     * Appends "Cache/" to whichever root was chosen, e.g. <filesDir>/citic21User/Cache/.
     */
    public static String getCacheDirPath(Context context) {
        return getRootPath(context) + CACHE_PATH_NAME;
    }

    /**
     * Returns false only when there is no external cache dir, or when its non-empty path names
     * something that does not exist; an empty path counts as true.
     */
    public static boolean checkCachePath(Context context){
        File externalCacheDir = context.getExternalCacheDir();
        if(externalCacheDir == null) return false;
        String cachePath = externalCacheDir.getPath();
        if(TextUtils.isEmpty(cachePath) || new File(cachePath).exists()){
            return true;
        }
        return false;
    }

    public static String getRootPathOnSdcard() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + ROOT_PATH;

    }


    /**
     * Collects up to three roots (the parent of the external Movies dir, the parent of the
     * external cache dir, and the internal cache dir), deletes them on a new thread, and
     * broadcasts once the walk ends.
     */
    public static void deleteDataFile(Context context) {
        List<File> list = new ArrayList<File>();
        // getExternalFilesDir can return null when external storage is unavailable, so each entry
        // is guarded before it is added.
        if(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES) != null){
            list.add(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getParentFile());
        }
        if(checkCachePath(context)){
            list.add(context.getExternalCacheDir().getParentFile());
        }
        if(context.getCacheDir() != null){
            list.add(context.getCacheDir());
        }
        (new RemoveDataFile(context, list, true)).start();
    }

    public static boolean checkMounted() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        } else {
            return false;
        }
    }

    public static class RemoveDataFile implements Runnable {
        private Context mContext;
        private List<File> fileList = null;
        private boolean mSend = false;

        public RemoveDataFile(Context context, List<File> fileList, boolean bSend) {
            mContext = context;
            this.fileList = fileList;
            mSend = bSend;
        }

        /**
         * Both exclusion paths must be stored before the loop, because removeFile reads them from
         * static fields instead of taking them as arguments.
         */
        public void run() {
            if (null != mContext) {
                try {
                    // The catch only logs, leaving mDivisionDBPath at whatever value it held
                    // before.
                    mDivisionDBPath = mContext.getDatabasePath("tmdivisiondb").getAbsolutePath();
                }catch (Exception e){
                    TLog.logd(TAG, "Division DB not exist");
                }
                // Built as <data dir>/data/<package>/shared_prefs and compared by exact string, so
                // a path that differs in spelling is not excluded.
                mUserPath = Environment.getDataDirectory() + "/data/" + mContext.getPackageName() + "/shared_prefs";

                for (int n = 0; n < fileList.size(); n++) {
                    File file = fileList.get(n);
                    if(file == null) continue;
                    String strPath = file.getPath();
                    if (!TextUtils.isEmpty(strPath)) {
                        removeFile(strPath);
                    }
                }
                // Sent after the loop finishes, whether or not any deletion actually succeeded.
                if (mSend) {
                    Intent intent = new Intent();
                    intent.setAction(ACTION_DEL_ALL_IMAGE_CACHE);
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                }
            }
        }

        public void start() {
            Thread thread = new Thread(this);
            thread.start();
        }
    }

    /**
     * Deletes recursively and reports whether the path itself was removed. Files ending in .so and
     * the division database are kept and give false. A directory is kept if it is the shared-prefs
     * folder, is empty, or cannot be listed; otherwise its children go first, and the directory
     * delete fails if any child survived. Example: a folder holding a.txt and lib.so loses a.txt,
     * but the folder stays and the result is false.
     */
    public static boolean removeFile(String path) {
        File file = new File(path);
        boolean bSucc = true;
        if (!file.isDirectory()) {
            if (isDivisionDBFile(file) || isSoFile(file)) {
                bSucc = false;
            } else {
                bSucc = file.delete();
            }
        } else {
            String[] list = file.list();
            if (file.getPath().equals(mUserPath) || ((null == list) || (list.length <= 0))) {
                bSucc = false;
            } else {
                for (int n = 0; n < list.length; n++) {
                    // Children's results are ignored here; their survival shows up only through
                    // the parent delete failing.
                    removeFile(path + "/" + list[n]);
                }
                bSucc = file.delete();
            }
        }
        return bSucc;
    }

    private static boolean isDivisionDBFile(File file) {
        return (mDivisionDBPath != null) && (file != null) && (file.getAbsolutePath().equals(mDivisionDBPath));
    }

    private static boolean isSoFile(File file) {
        return file != null && file.getName().endsWith(".so");
    }

    public static class RemoveFile implements Runnable {
        private Context mContext;
        private String mFileName;
        private boolean mSend = false;

        public RemoveFile(Context context, String fileName, boolean bSend) {
            mContext = context;
            mFileName = fileName;
            mSend = bSend;
        }

        public void run() {
            // The broadcast goes out only when removeFile reports that the target path itself was
            // deleted.
            if (removeFile(mFileName)) {
                if (null != mContext && mSend) {
                    Intent intent = new Intent();
                    intent.setAction(ACTION_DEL_ALL_IMAGE_CACHE);
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                }
            }
        }

        public void start() {
            Thread thread = new Thread(this);
            thread.start();
        }
    }

    
    
    
    public static byte[] readCache( String url ) {
        if( persistedCache != null ) {
            return persistedCache.read(url);
        }
        return null;
    }

    public static boolean deleteCache( String url ) {
        if( persistedCache != null ) {
            return persistedCache.delete(url);
        }
        return false;
    }

    public static boolean writeCache( String url, byte[] buf ) {
        if( persistedCache != null ) {
            // ByteBuffer.wrap shares buf instead of copying it, so the written bytes are the
            // caller's array as it stands during the write.
            return persistedCache.write(url, ByteBuffer.wrap(buf));
        }
        return false;
    }

    public static void onDestory() {
        if( persistedCache != null ) {
            // Releases the directory by the same name, passing the flag that isInSdcard reports
            // for the open instance.
            FileCache.getInsatance(GlobalConfig.getApplication()).releaseFileDir(CACHENAME, persistedCache.isInSdcard());
        }
    }

    public static final String ACTION_DEL_ALL_IMAGE_CACHE = "com.mellazo.user_delImageCache"; // 清除图片缓存所有图片
}
