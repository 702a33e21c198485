/*
 * Downloads native libraries in sequence on one new thread. Each URL is streamed into a .part file
 * in the private dyso folder, and that file is renamed to lib<name>.so only after a full copy, so
 * the final name only ever gets a complete file. Each pair ends in onDownloadFinish or
 * onDownloadError, then onDownloadProgress, and onFinish follows the last pair. All listener calls
 * run on the worker thread.
 */
package com.taobao.selvodor.dynamicso;

import android.content.Context;

import com.taobao.selvodor.GlobalConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

/**
 * Fetches native libraries one after another on a worker thread into the app's "dyso" folder as lib<name>.so,
 * reporting each file and then the whole run.
 */
public class DySoDownloader {

    public interface DownloaderListener {
        void onDownloadProgress(float progress);

        void onDownloadFinish(String soName, String soUrl, String soFilePath);

        void onDownloadError(String soName, String soUrl, int errorCode, String errorMsg);

        void onFinish(boolean success);
    }

    /**
     * The folder is resolved on the calling thread, and getDir creates it if it is missing.
     */
    public void startDownload(final List<String> soNames, final List<String> soUrls, final DownloaderListener listener) {
        final File dir = GlobalConfig.getApplication().getDir("dyso", Context.MODE_PRIVATE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = true;
                // Names and URLs are paired by index, and extra entries in the longer list are
                // ignored. With zero pairs, only onFinish(true) is called.
                int count = Math.min(soNames.size(), soUrls.size());
                for (int i = 0; i < count; i++) {
                    String name = soNames.get(i);
                    String url = soUrls.get(i);
                    File target = new File(dir, "lib" + name + ".so");
                    URLConnection connection = null;
                    try {
                        connection = new URL(url).openConnection();
                        // Only HTTP connections are status-checked, and any status other than 200,
                        // such as 204 or 404, fails this pair.
                        if (connection instanceof HttpURLConnection
                                && ((HttpURLConnection) connection).getResponseCode() != HttpURLConnection.HTTP_OK) {
                            throw new java.io.IOException("HTTP " + ((HttpURLConnection) connection).getResponseCode());
                        }
                        File part = new File(dir, target.getName() + ".part");
                        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                            byte[] buf = new byte[8192];
                            int n;
                            while ((n = in.read(buf)) > 0) {
                                out.write(buf, 0, n);
                            }
                        }
                        // A false return from renameTo becomes an error, so the pair is not
                        // reported as finished.
                        if (!part.renameTo(target)) {
                            throw new java.io.IOException("rename failed");
                        }
                        listener.onDownloadFinish(name, url, target.getAbsolutePath());
                    } catch (Exception e) {
                        // One failed pair marks the whole run as failed, but the loop still goes
                        // on to the next pair.
                        success = false;
                        // The error code is always -1, and the message is the exception text, or
                        // "null" when it has none.
                        listener.onDownloadError(name, url, -1, String.valueOf(e.getMessage()));
                    } finally {
                        if (connection instanceof HttpURLConnection) {
                            ((HttpURLConnection) connection).disconnect();
                        }
                    }
                    // Progress is sent after every pair, whether it worked or not, so with 4 pairs
                    // it goes 0.25, 0.5, 0.75, 1.0.
                    listener.onDownloadProgress((i + 1) / (float) count);
                }
                listener.onFinish(success);
            }
        }).start();
    }
}
