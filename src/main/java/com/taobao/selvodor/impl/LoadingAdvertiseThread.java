/*
 * Downloads advertisement images on one of two background looper threads and announces them on the
 * default EventBus. Each instance prepares its cache folder in run before its looper starts.
 * onLooperPrepared then builds the handler and posts a readiness event (2 for the flash thread, 3
 * for the floating one), so callers need that event or loopPrepared before using
 * getLoadingHanlder. A what-1 message carries an AdvertiseInfo: the handler resolves a sized image
 * URL or falls back to the raw one, caches the file under an MD5-based name, decodes it and posts
 * it as event 6 (arg1 1) or sticky event 1 (arg1 2).
 */
package com.taobao.selvodor.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.business.out.AdvertiseInfo;
import com.taobao.selvodor.utils.AdvertiseEvent;
import com.taobao.selvodor.utils.AdvertiseUtils;
import com.taobao.selvodor.utils.Utils;
import com.taobao.diandian.util.TaoLog;
import com.taobao.mobile.dipei.util.Constants;

import de.greenrobot.event.EventBus;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class LoadingAdvertiseThread extends HandlerThread {
    /**
     * Stays null until onLooperPrepared runs on this thread, so getLoadingHanlder returns null
     * before then.
     */
    private Handler          loadingHanlder;

    /**
     * The constructor overwrites this with the thread name, so the two instances log under
     * different tags.
     */
    public String            TAG           = "advertise";
    /**
     * Set by createFileDir. It stays null when no cache path exists or the folder cannot be made,
     * and then handleMessage drops every load message.
     */
    public File              mFolder;

    public static final String FLASH_FOLDER       = "flash_advertise";
    public static final String FLOATING_FOLDER    = "floating_advertise";

    /**
     * 1 selects the flash behaviour (screen-sized image, flash folder, ready event 2); any other
     * value selects the floating one.
     */
    public int threadType = 1;
    
    private Context mContext;
    /**
     * Holds the file last resolved by loadImage. handleMessage reads it right after loadImage
     * returns 0; both run only on this looper thread.
     */
    public  File mImageFile;

    /**
     * Both instances are built when the class loads; each still has to be started elsewhere before
     * its looper exists.
     */
    public static LoadingAdvertiseThread flashInstance  =  new LoadingAdvertiseThread("FlashAdvertiseThread", android.os.Process.THREAD_PRIORITY_DEFAULT, 1);
    public static LoadingAdvertiseThread floatingInstance = new LoadingAdvertiseThread("FloatingAdvertiseThread", android.os.Process.THREAD_PRIORITY_DEFAULT, 2);

    public static LoadingAdvertiseThread getFlashInstance() {
        return flashInstance;
    }
    public static LoadingAdvertiseThread getFloatingInstance() {
        return floatingInstance;
    }

    /**
     * Volatile because the looper thread writes it and other threads read it.
     */
    public volatile boolean loopPrepared = false;

    /**
     * Constructed inside onLooperPrepared on this thread, so the no-argument Handler binds to this
     * thread's looper.
     */
    private class LoadingHnadler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            TaoLog.Logd(TAG, "Current Thread ID: " + Thread.currentThread().getId());
            // 在这里执行耗时操作，比如加载URL。继承自 HandlerThread 有自己的消息循环，就可以轻松地管理后台线程
            if (msg.what == 1) {
                AdvertiseInfo ai = (AdvertiseInfo)msg.obj;
                if (mFolder == null || ai == null) {
                    return;
                }
                // For floating ads (arg1 2), the display time is stored in milliseconds before the
                // download; for example, secs 3 is saved as 3000.
                if (msg.arg1 == 2) {
                    saveSplashWaitAdvetiseTime(ai.secs * 1000);
                }

                if (0 == loadImage(ai.imgUrl)) {
                    TaoLog.Logd(TAG, "load success msg.arg1:" + msg.arg1
                            + ", file path: " + mImageFile.getAbsolutePath());
                    Bitmap bitmap = null;
                    try {
                        // The event below is still posted when decoding fails, with a null bitmap.
                        bitmap = BitmapFactory.decodeFile(mImageFile.getAbsolutePath());
                    } catch (OutOfMemoryError e) {
                        TaoLog.Logd(TAG, "decode BitMap Exception: " + e);
                    }
                    TaoLog.Logd(TAG, "load success bitmap:" + bitmap);

                    if (msg.arg1 == 2) {
                        TaoLog.Logd(TAG, "Send sticky floating advertise event");

                        // Sticky, so a subscriber that registers later still receives the latest
                        // floating advertisement.
                        EventBus.getDefault().postSticky(new AdvertiseEvent(1, bitmap, ai));

                    } else if (msg.arg1 == 1) {
                        TaoLog.Logd(TAG, "Send flash advertise event");

                        EventBus.getDefault()
                                .post(new AdvertiseEvent(6, bitmap, ai));
                    }
                }

            }


        }
    }

    private LoadingAdvertiseThread(String name, int priority, int type) {
        super(name, priority);
        threadType = type;
        TAG = name;
    }
    /**
     * Writes only when the stored value differs, so a repeated value skips the synchronous commit.
     */
    private void saveSplashWaitAdvetiseTime(final long needWaitTime) {
        final SharedPreferences sharedPreferences = GlobalConfig.getApplication().getSharedPreferences("advertise_preference", Context.MODE_PRIVATE);
        final long savedWaitTime = sharedPreferences.getLong("splash_wait_advertise_time_ms", 0);

        TaoLog.Logd(TAG, "savedWaitTime: " + savedWaitTime + ", needWaitTime: " + needWaitTime);

        if (savedWaitTime != needWaitTime) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong("splash_wait_advertise_time_ms", needWaitTime);
            editor.commit();

            final long testWaitTime = sharedPreferences.getLong("splash_wait_advertise_time_ms", 0);
            TaoLog.Logd(TAG, "Test time:" + testWaitTime);
        }
    }

    @Override
    public void onLooperPrepared() {
        TaoLog.Logd(TAG, "onLooperPrepared");
        loadingHanlder = new LoadingHnadler();

        loopPrepared = true;
        LocalBroadcastManager.getInstance(GlobalConfig.getApplication());

        // Tells listeners that this thread's handler now exists and can accept load messages.
        if (threadType == 1) {
            EventBus.getDefault().post(new AdvertiseEvent(2));
        }
        else {
            EventBus.getDefault().post(new AdvertiseEvent(3));
        }
    }

    public Handler getLoadingHanlder() {
        return loadingHanlder;
    }

    /**
     * Returns 0 when mImageFile holds a cached or freshly downloaded image, and -1 otherwise. The
     * key comes from the original imgUrl, so the sized and raw variants map to the same base name.
     */
    private int loadImage(String imgUrl) {
        TaoLog.Logd(TAG, "loadImage url:" + imgUrl);

        String key = hashKeyForUrl(imgUrl);
        String finalUrl = "";

        // Flash images are requested at screen size minus the status bar; for example, a 1080x1920
        // screen with a 60 px bar asks for 1080x1860.
        if (threadType == 1) {
            finalUrl = AdvertiseUtils.getInstance(mContext).onDecide(imgUrl, Constants.screen_width,
                    Constants.screen_height - Constants.statusBarHeight, false);
        }
        else {
            // The floating image box is 290x400 dp, converted to pixels for this device.
            final int width = Utils.dip2px(GlobalConfig.getApplication(), 290);
            final int height = Utils.dip2px(GlobalConfig.getApplication(), 400);

            finalUrl = AdvertiseUtils.getInstance(mContext).onDecide(imgUrl, width, height, false);
        }

        // When neither candidate URL responds, decideUrl returns "", which gives an empty suffix
        // and ends the load with -1.
        finalUrl = decideUrl(imgUrl, finalUrl);
        String suffix = parseSuffix(finalUrl);

        if (TextUtils.isEmpty(suffix)) {
            return -1;
        }
        
        mImageFile = new File(mFolder.getPath() + File.separator + key + suffix);
        
        TaoLog.Logd(TAG, "loadImage file exist:" + mImageFile.exists());

        // An existing file counts as a cache hit and is reused without any network access or
        // content check.
        if (mImageFile.exists()) {
            return 0;
        }

        mImageFile = createFile(mImageFile);
        if (mImageFile == null) {
            return -1;
        }

        if (tryToLoadImage(mImageFile, finalUrl) == 0) {
            return 0;
        }
        // Deleting the partial file stops a later call from treating it as a cache hit.
        mImageFile.delete();
        return -1;
    }

    /**
     * Probes the sized URL by opening its input stream, then the raw imgUrl if that fails. It
     * returns the first one that responds, or "" if neither does. Each probe uses its own
     * connection, separate from the later download.
     */
    private String decideUrl(String imgUrl, String finalUrl) {
        URL url = null;
        HttpURLConnection conn = null;
        boolean needLoadRawUrl = true;
        try {
            url = new URL(finalUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.getInputStream();
            needLoadRawUrl = false;
            TaoLog.Logd(TAG, "decideUrl first url OK");
        } catch (Exception e) {
            TaoLog.Logd(TAG, "decideUrl first url is unusable e: " + e);
            finalUrl = "";
        }
        finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        if (needLoadRawUrl) {
            try {
                url = new URL(imgUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.getInputStream();
                TaoLog.Logd(TAG, "decideUrl second url OK");
                finalUrl = imgUrl;
            } catch (Exception e) {
                TaoLog.Logd(TAG, "decideUrl second url :" + e);
                finalUrl = "";
            }
            finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        return finalUrl;
    }

    /**
     * Takes the text from the last dot when that dot comes after the last slash. For example,
     * ".../a/b.jpg" gives ".jpg", and ".../v1.2/img" gives "" because the dot falls in a
     * directory.
     */
    public String parseSuffix(String url) {
        String suffix = "";

        if (!TextUtils.isEmpty(url)) {
            int dot = url.lastIndexOf(".");
            if (dot > url.lastIndexOf("/")) {
                suffix = url.substring(dot); //for jpg or png
            }
        }

        TaoLog.Logd(TAG, "parseSuffix suffix:" + suffix);
        return suffix;
    }
    
    /**
     * Copies the response into cacheFile in 1 KB chunks and returns 0 only when the whole stream
     * was read. Any exception on the way returns -1.
     */
    private int tryToLoadImage(File cacheFile, String finalUrl) {
        URL url;
        HttpURLConnection conn = null;
        BufferedInputStream in = null;
        OutputStream out = null;

        int readByte = 0;

        byte[] buf = new byte[1024];

        TaoLog.Logd(TAG, "tryToLoadImage finalUrl: " + finalUrl);

        try {
            url = new URL(finalUrl);
            conn = (HttpURLConnection) url.openConnection();
            in = new BufferedInputStream(conn.getInputStream());

            out = new FileOutputStream(cacheFile);
            while ((readByte = in.read(buf)) != -1) {
                out.write(buf, 0, readByte);
            }
            TaoLog.Logd(TAG, "tryToLoadImage Success");
            return 0;
        } catch (Exception e) {
            TaoLog.Logd(TAG, "tryToLoadImage e" + e);
        } finally {
            try {
                if (conn != null) {
                    conn.disconnect();
                }

                if (in != null) {
                    in.close();
                }

                if (out != null) {
                    out.close();
                }
            } catch (Exception ioE) {
                TaoLog.Logd(TAG, "tryToLoadImage finally ioE" + ioE);
                ioE.printStackTrace();
            }
        }
        return -1;
    }

    @Override
    public void run() {
        // Runs on the new thread before the looper starts; loadImage later reads mContext.
        mContext = GlobalConfig.getApplication();

        TaoLog.Logd(TAG, "I am running, id: " + Thread.currentThread().getId());
        // Must come before super.run, because super.run calls onLooperPrepared and then starts
        // dispatching load messages that need mFolder.
        createFileDir(mContext);
        super.run();
    }

    /**
     * 创建文件
     **/
    public File createFile(File file) {
        // createNewFile's false result for an existing file is ignored; only an exception makes
        // this return null.
        try {
            file.createNewFile();
            file.setWritable(true); // 文件权限设置
        } catch (Exception e) {
            TaoLog.Logd(TAG, "createFile e " + e);
            file = null;
        }
        TaoLog.Logd( TAG, "createFile: " + file);
        return file;
    }

    /**
     * 用于创建缓存目录及文件夹
     **/
    public void createFileDir(Context context) {
        String cachePath = null;
        // Uses the external cache when storage is mounted or non-removable and the directory is
        // available; otherwise it uses the internal cache.
        if ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable())
                && context.getExternalCacheDir() != null && context.getExternalCacheDir().getPath() != null) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            if (context.getCacheDir() != null) {
                cachePath = context.getCacheDir().getPath();
            }
        }

        TaoLog.Logd(TAG, "cachePath: " + cachePath);
        if (cachePath == null) {
            return;
        }

        cachePath = cachePath + File.separator + (threadType == 1 ? FLASH_FOLDER : FLOATING_FOLDER);
        File mSystemFile = new File(cachePath);
        if (!mSystemFile.exists()) {
            mSystemFile.mkdir();
        }

        // Checked again because mkdir can fail, and mFolder is only assigned a directory that
        // exists.
        if (mSystemFile.exists()) {
            mFolder = mSystemFile;
        }
        TaoLog.Logd(TAG, "mFolder: " + mFolder);
    }

    /** 加密规则简单来说，文件key = MD5(原始url) **/
    public static String hashKeyForUrl(String url) {
        String cacheKey = "";
        if (TextUtils.isEmpty(url)) {
            return cacheKey;
        }

        try {
            MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(url.getBytes());
            cacheKey = AdvertiseUtils.bytesToHexString(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(url.hashCode());
        }
        TaoLog.Logd("advertise hashKeyForUrl", " cacheKey: " + cacheKey);

        return cacheKey;
    }
}
