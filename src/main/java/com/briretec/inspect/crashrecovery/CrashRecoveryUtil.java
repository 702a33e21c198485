/*
 * Keeps the last crash in shared preferences as Base64 text of its Java serialization, with a
 * count of how many crashes in a row had exactly that stack, and uses that count to pick an
 * escalating cleanup. One lazily created instance holds the Application context, a Handler for the
 * closing toast and a list of registered activities. saveCrashCount runs at crash time.
 * startRecover later finishes the registered activities, then clears the WebView cache when the
 * count is 1 or deletes app data when it is 2 or more, and finally posts a toast.
 */
package com.briretec.inspect.crashrecovery;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.Toast;

import com.taobao.selvodor.GlobalConfig;
import com.taobao.diandian.util.AHLog;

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

    private static CrashRecoveryUtil instance;
    private Context context;
    private Handler cleanHandler;
    private List<Activity> activities = new ArrayList<Activity>();

    /**
     * Created on the first call; later calls return that instance and ignore their argument.
     */
    public static CrashRecoveryUtil getInstance(Application context) {
        if (null == instance) {
            instance = new CrashRecoveryUtil(context);
        }
        return instance;
    }

    private CrashRecoveryUtil(Application context) {
        this.context = context;

        // The no-argument Handler binds to the Looper of the thread that builds the instance, so
        // the toast later runs on that thread.
        cleanHandler = new Handler();
    }

    public void addActivity(Activity ac) {
        if (!activities.contains(ac)) {
            activities.add(ac);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void startRecover(Throwable throwable) {
        if (null != throwable) {
            CleanThread cleanThread = new CleanThread(throwable, context);
            // run() is called directly rather than start(), so the cleanup runs synchronously on
            // the caller's thread, which is the main thread when the crash page's button triggers
            // it.
            cleanThread.run();
        }
    }

    public void saveCrashCount(Throwable throwable) {
        // A repeat of the stored stack continues its count, and any other stack restarts it: a
        // stored count of 1 and an identical stack give 2, while a different stack gives 1.
        int occurTimes = throwableHisCount(throwable);
        saveThrowableToSp(throwable, ++occurTimes);
    }


    /**
     * 若与上次保存的异常堆栈完全相同，返回已记录的发生次数，否则返回0
     *
     * @param throwable 出现的异常
     * @return 重复次数
     */
    private int throwableHisCount(Throwable throwable) {
        try {
            SharedPreferences sp = context.getSharedPreferences(CrashHandler.SP_NAME, Context.MODE_PRIVATE);
            String exObString = sp.getString(CrashHandler.KEY_LAST_EXCEPTION, null);
            Throwable hisThrowable = (Throwable) String2Object(exObString);
            if (null != hisThrowable) {
                // Only the frames are compared, each by class, method, file and line; the
                // exception type and message play no part.
                StackTraceElement[] hisStackTraces = hisThrowable.getStackTrace();
                StackTraceElement[] nowStackTraces = throwable.getStackTrace();

                // 完全相同
                if (Arrays.deepEquals(hisStackTraces, nowStackTraces)) {
                    return sp.getInt(CrashHandler.KEY_OCCUR_TIMES, 0);
                }
            }
        } catch (Exception e) {
        }
        // Reached when nothing is stored, the stacks differ or reading fails.
        return 0;
    }

    /**
     * 保存最后一次的异常
     *
     * @param throwable 异常信息
     * @param times     重复次数
     */
    private void saveThrowableToSp(Throwable throwable, int times) {
        SharedPreferences sp = context.getSharedPreferences(CrashHandler.SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // When serialization fails, Object2String returns null, and putString with null removes
        // the key, so the next comparison finds no history.
        editor.putString(CrashHandler.KEY_LAST_EXCEPTION, Object2String(throwable));
        editor.putInt(CrashHandler.KEY_OCCUR_TIMES, times);
        editor.apply();
    }

    private static String Object2String(Object s) {
        String serStr = "";
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(s);
            serStr = new String(Base64.encode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT));
            objectOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return serStr;
    }

    public static Object String2Object(String s) {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        byte[] buffer = Base64.decode(s.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(buffer);
        Object o = null;
        // Any failure while reading the object yields null, which callers treat as no stored
        // crash.
        try {
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            o = objectInputStream.readObject();
            objectInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return o;
    }

    /**
     * 清理线程
     */
    public class CleanThread extends Thread {

        private Throwable mThrowable;
        private Context mContext;

        public CleanThread(Throwable throwable, Context context) {
            mThrowable = throwable;
            mContext = context;
        }

        @Override
        public void run() {
            try {
                for (Activity activity : activities) {
                    activity.finish();
                }
                activities.clear();
                boolean clearCache = false;
                boolean clearData = false;
                // The count includes the current crash, because saveCrashCount ran first: 1 means
                // this stack has crashed once, and 2 or more means the same stack crashed again.
                final int hisCount = throwableHisCount(mThrowable);
                if (hisCount == 1) {
                    // 第一次发生相同异常，清理缓存（HTML及js）
                    clearWebViewCache();
                    clearCache = true;
                } else if (hisCount >= 2) {
                    // 没有效果后，第二次发生相同异常，清除所有应用数据
                    clearApplicationData();
                    clearData = true;
                }

                AHLog.Logi("CrashHandler", "CleanThread -- run, didClearCache =  " + clearCache + ", didClearData = " + clearData + ", hisCount:" + hisCount);
                // The toast step runs both after a normal pass and from the catch below.
                runOnMainThread();
            } catch (Exception e) {
                e.printStackTrace();
                StringBuilder sb = new StringBuilder();
                sb.append("CleanThread -- run, Exception = ").append(e.toString());
                runOnMainThread();
            }
        }


        /**
         * 清理缓存
         */
        private void clearWebViewCache() {
            // A temporary WebView serves only to reach the app's WebView cache; clearCache(true)
            // includes the files on disk.
            final WebView webView = new WebView(mContext);
            webView.clearCache(true);
            webView.clearHistory();
        }


        /**
         * 清理应用内的其他文件
         */
        private void clearApplicationData() {
            File cache = mContext.getCacheDir();
            // The parent of the cache directory is the app's data directory; each entry in it
            // except lib and files is passed to deleteFile.
            File appDir = new File(cache.getParent());
            if (appDir.exists()) {
                String[] children = appDir.list();
                for (String s : children) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("fileName = ").append(s);
                    if (!"lib".equals(s) && !"files".equals(s)) {
                        deleteFile(new File(appDir, s));
                    }
                }
            }
        }

        /**
         * Plain files are deleted, while directories are emptied recursively but kept. The result
         * is true only if every file delete succeeded, and null counts as success. Calling
         * deleteFile before the && keeps the loop going after a failure.
         */
        public boolean deleteFile(File dir) {
            if (null != dir) {
                if (dir.isDirectory()) {
                    String[] children = dir.list();
                    boolean success = true;
                    for (int i = 0; i < children.length; i++) {
                        success = deleteFile(new File(dir, children[i])) && success;
                    }
                    return success;
                } else {
                    return dir.delete();
                }
            } else {
                return true;
            }
        }

        private void runOnMainThread() {
            // The toast is posted only outside debug builds, through the Handler made in the
            // constructor.
            if (!GlobalConfig.isDebug()) {
                // 非Debug下才在恢复出厂设置后弹出Toast
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "清理完毕", Toast.LENGTH_SHORT).show();
                    }
                };
                cleanHandler.post(r);
            }
        }
    }
}
