/*
 * Provides a single shared download manager together with the listener and callback interfaces for
 * download and update events. Both startDownload overloads check that a live Context is held and,
 * if not, log an error and return; they do nothing further. getLastNameFromUrl derives a file name
 * from the last path segment of a URL.
 */
package com.alibaba.ailabs.ar.download;

import android.content.Context;
import android.util.Log;

import java.lang.ref.WeakReference;

/**
 * 自定义下载管理器
 */
public class DownloaderManager {

    private static final String TAG = DownloaderManager.class.getSimpleName();
    /**
     * Created lazily by getInstance(), which is synchronized so concurrent first calls share one
     * instance.
     */
    private static DownloaderManager INSTANCE = null;
    /**
     * Weak references, so the manager does not keep a Context or callback alive; get() returns
     * null once the referent is collected.
     */
    private WeakReference<Context> context = null;
    private WeakReference<UpdateCallback> updateCallback = null;

    public static synchronized DownloaderManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DownloaderManager();
        }
        return INSTANCE;
    }


    public void startDownload(String url, DownloadListener listener) {
        // Returns early when no Context was set or the one set has been collected.
        if (context == null || context.get() == null) {
            Log.e(TAG, "DownloaderManager.getInstance().init(Context) should be called before startDownload().");
            return;
        }
    }


    public void startDownload(String filePath, String fileUrl, DownloadListener listener) {
        if (context == null || context.get() == null) {
            Log.e(TAG, "DownloaderManager.getInstance().init(Context) should be called before startDownload().");
            return;
        }
    }


    /**
     * Stops the download to filePath. startDownload keeps no download running, so there is none to stop.
     */
    public void stopDownload(String filePath) {
    }


    /**
     * 获取url 截取到的最后的字符
     */
    public String getLastNameFromUrl(String url) {
        if (url == null || "".equals(url)) {
            return "";
        }
        String[] split = url.split("/");
        String filename = split[split.length - 1];
        return filename;
    }


    /**
     * Listeners implement the calls they use; the others do nothing.
     */
    public interface DownloadListener {
        default void onStart(String url, String filePath) {
        }

        default void onProgress(String url, float progress) {
        }

        default void onProgress(String url, int progress, int bytesWritten, int totalSize) {
        }

        default void complete(String url, boolean success) {
        }

        default void onFinish(String url, String localPath) {
        }

        default void onError(String error) {
        }
    }


    public interface UpdateCallback {
        void startCheckingNetWork();

        void startUpdate();

        void updateProgress(int progress);

        void updateDone(boolean hasUpdate);
    }
}
