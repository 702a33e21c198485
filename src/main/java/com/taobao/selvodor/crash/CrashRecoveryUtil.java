/*
 * Keeps a list of live activities. When startRecover receives a crash, it finishes all of them and
 * escalates the cleanup according to how often the same stack trace has repeated. The history
 * lives in the "crash" preferences as a Base64 serialized Throwable plus an occurrence count. The
 * first occurrence of a trace uploads logs and clears caches, an immediate repeat wipes the app
 * data directory except lib, and later repeats only raise the count. CleanThread performs these
 * steps, and saveThrowableToSp records the result.
 */
package com.taobao.selvodor.crash;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Base64;
import android.webkit.WebView;

import com.taobao.selvodor.utils.DdtImageCache;
import com.taobao.diandian.util.SelvodorLogHelper;
import com.tmall.wireless.common.configcenter.utils.TMConfigPerferenceUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CrashRecoveryUtil {

    private static final String TAG = "CrashRecoveryUtil";
    private List<Activity> activities = new ArrayList<Activity>();
    private Context mContext;
    /**
     * Made with new Handler() in the constructor, so it posts to the looper of the thread that
     * first calls getInstance.
     */
    private Handler cleanHandler;

    public interface nCleanListener {
        public void onCleanFinished();
    }

    private static CrashRecoveryUtil instance = null;

    /**
     * Creates the instance on the first call; contexts passed on later calls are ignored.
     */
    public static CrashRecoveryUtil getInstance(Application context) {
        if (instance == null) {
            instance = new CrashRecoveryUtil(context);
        }
        return instance;
    }

    private CrashRecoveryUtil(Application context) {
        this.mContext = context;
        cleanHandler = new Handler();
    }

    public void addActivity(Activity ac) {
        if (!activities.contains(ac)) {
            activities.add(ac);
        }
    }

    /**
     * Needs at least one registered activity; on an empty list get(-1) throws
     * IndexOutOfBoundsException.
     */
    public Activity getTopActivity() {
        return activities.get(activities.size() - 1);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void startRecover(Throwable e) {
        // run() is called directly, not start(), so the whole cleanup runs synchronously on the
        // caller's thread.
        CleanThread cleanThread = new CleanThread(e, mContext);
        cleanThread.run();
    }

    /**
     * 若这次崩溃异常和上次崩溃异常一致，返回其历史发生次数，否则返回0
     */
    private int throwableHisCount(Throwable e) {
        // Only stack traces are compared, element by element, so the same path with a different
        // message still counts as a repeat. A missing stored exception (a null string on the first
        // crash) or an unreadable one ends in the catch and yields 0.
        try {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                    "crash", Context.MODE_PRIVATE);
            String last_exception = sharedPreferences.getString("lastException", null);
            Throwable last_ex_Throwable = (Throwable) String2Object(last_exception);
            if (last_ex_Throwable != null
                    && Arrays.deepEquals(last_ex_Throwable.getStackTrace(), e.getStackTrace())) {
                return sharedPreferences.getInt("occurTimes", 0);
            }
        } catch (Exception ioException) {
        }
        return 0;
    }

    /**
     * 保存这次崩溃的异常
     */
    private void saveThrowableToSp(boolean hasClearCache, boolean hasClearAllData, Throwable e,
                                   int occurTimes) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                "crash", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("lastException", Object2String(e));
        editor.putInt("occurTimes", occurTimes);
        // The flags are only ever written as true, so once set they stay set across later crashes.
        if (hasClearCache) {
            editor.putBoolean("didClearCache", hasClearCache);
        }
        if (hasClearAllData) {
            editor.putBoolean("didClearData", hasClearAllData);
        }
        editor.apply();
    }

    public class CleanThread extends Thread {
        private Throwable mThrowable;
        private Context mContext;

        public CleanThread(Throwable e, Context c) {
            mThrowable = e;
            mContext = c;
        }

        @Override
        public void run() {
            // -1 marks the history as not yet read, so the catch block knows whether to read it.
            int historyCount = -1;
            boolean hasClearCache = false;
            boolean hasClearAllData = false;
            try {
                for (Activity activity : activities) {
                    activity.finish();
                }
                activities.clear();
                historyCount = throwableHisCount(mThrowable);
                // A count of 0 means a new trace and a light cleanup; 1 means the same trace
                // crashed again after that, so all data goes. A third identical crash reads 2,
                // does neither, and stores 3.
                if (historyCount == 0) {
                    SelvodorLogHelper.uploadTlog(mContext, false,
                            SelvodorLogHelper.UPLOAD_FOR_FEEDBACK);
                    DdtImageCache.deleteDataFile(mContext);
                    TMConfigPerferenceUtils.cleanAllPreference(mContext);
                    WebView w = new WebView(mContext);
                    w.clearCache(true);
                    w.clearHistory();
                    hasClearCache = true;
                } else if (historyCount == 1) {
                    clearApplicationData();
                    hasClearAllData = true;
                }
                saveThrowableToSp(hasClearCache, hasClearAllData, mThrowable, historyCount + 1);
                runOnMainThread();
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e2) {
                }
                try {
                    // If the failure came before the history was read, it is read here so the
                    // stored count still advances.
                    if (historyCount < 0) {
                        historyCount = throwableHisCount(mThrowable);
                    }
                    saveThrowableToSp(hasClearCache, hasClearAllData, mThrowable, historyCount + 1);
                } catch (Exception e3) {
                }
                runOnMainThread();
            }
        }

        /**
         * 清理应该内部数据
         */
        public void clearApplicationData() {
            // The cache directory's parent is taken as the app data directory, and every entry
            // there except lib is deleted.
            File cache = mContext.getCacheDir();
            File appDir = new File(cache.getParent());
            if (appDir.exists()) {
                String[] children = appDir.list();
                for (String s : children) {
                    if (!s.equals("lib")) {
                        deleteFile(new File(appDir, s));
                    }
                }
            }
        }

        /**
         * Recurses into directories and deletes the files inside, but leaves each directory itself
         * in place. Returns true only if every deletion succeeded. The recursive call runs before
         * b is checked, so all children are still tried after a failure. null counts as success.
         */
        public boolean deleteFile(File dirFile) {
            if (dirFile == null) {
                return true;
            }

            if (dirFile.isDirectory()) {
                String[] children = dirFile.list();
                boolean b = true;
                for (int i = 0; i < children.length; i++) {
                    if (deleteFile(new File(dirFile, children[i])) && b) {
                        b = true;
                    } else {
                        b = false;
                    }
                }
                return b;
            } else {
                return dirFile.delete();
            }
        }

        private void runOnMainThread() {
            Runnable run = new Runnable() {
                @Override
                public void run() {

                }
            };
            cleanHandler.post(run);
        }

    }

    /**
     * Java-serializes the object and Base64-encodes it with DEFAULT flags; returns null if writing
     * throws an IOException.
     */
    public static String Object2String(Object obj) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(obj);
            String serStr = new String(Base64.encode(byteArrayOutputStream.toByteArray(),
                    Base64.DEFAULT));
            objectOutputStream.close();
            return serStr;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reverses Object2String: any decode or deserialization failure yields null, but a null
     * argument throws before the try.
     */
    public static Object String2Object(String str) {
        byte[] decode = Base64.decode(str.getBytes(), 0);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(decode);
        try {
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            Object object = objectInputStream.readObject();
            objectInputStream.close();
            return object;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
