/* Stand-in for the downloader SDK (outside code): fetches one task's url over HTTP (or copies a file: url) into its store directory and checks the
   md5 when the item names one. */
package com.taobao.downloader.manager;

import com.taobao.downloader.manager.task.SingleTask;
import com.taobao.downloader.manager.task.TaskListener;
import com.taobao.downloader.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;

public class DownloadManager {

    public void download(SingleTask task, TaskListener listener) {
        File target = new File(FileUtils.getLocalFile(task.storeDir, task.item));
        target.getParentFile().mkdirs();
        listener.onDownloadStateChange(task.item.url, true);
        try {
            URLConnection connection = new URL(task.item.url).openConnection();
            if (connection instanceof HttpURLConnection && ((HttpURLConnection) connection).getResponseCode() / 100 != 2) {
                fail(task, -1, "http " + ((HttpURLConnection) connection).getResponseCode());
                return;
            }
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            long received = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    md5.update(buffer, 0, n);
                    received += n;
                    listener.onProgress(received);
                }
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : md5.digest()) {
                hex.append(String.format("%02x", b));
            }
            if (task.item.md5 != null && !task.item.md5.isEmpty() && !task.item.md5.equalsIgnoreCase(hex.toString())) {
                target.delete();
                fail(task, -3, "md5 mismatch");
                return;
            }
            task.storeFilePath = target.getAbsolutePath();
            task.success = true;
        } catch (Exception e) {
            target.delete();
            fail(task, -2, String.valueOf(e));
        } finally {
            listener.onDownloadStateChange(task.item.url, false);
        }
    }

    private static void fail(SingleTask task, int code, String msg) {
        task.success = false;
        task.errorCode = code;
        task.errorMsg = msg;
    }
}
