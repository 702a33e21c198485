/*
 * Downloads a patch from a URL into a cache directory, then copies it to a versioned ".apk" file
 * and passes that path to TinkerInstaller. One lazily created instance holds the application and
 * the resolved directory. A static set records each URL from the start of its download until
 * success or failure, and isDownloading reads that set. Start, success, failure and retry are
 * logged to UpgradeMonitor. The application field must be set before getPatchDir or a download
 * runs, because both read it.
 */
package com.uc.tinker.upgrade;

import android.app.Application;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.uc.browser.download.downloader.CreateTaskInfo;
import com.uc.browser.download.downloader.impl.DownloadTask;
import com.uc.tinker.upgrade.repoter.EventReporter;
import com.uc.tinker.upgrade.stat.UpgradeMonitor;
import com.uc.tinker.upgrade.util.DebugToast;
import com.uc.tinker.upgrade.util.SharedPrefsHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class TinkerUpgrader {

    Application application;

    private static TinkerUpgrader instance;
    /**
     * Static, so the set is shared by all callers; onSuccess and onFailed both remove the URL that
     * downloadPatch added.
     */
    private static Set<String> downloadingUrls = new HashSet<>();
    private String patchDir;

    /**
     * Creates the instance on first call under the class lock; the second null check stops two
     * racing threads from both constructing it.
     */
    public static TinkerUpgrader getInstance() {
        if (instance == null) {
            synchronized (TinkerUpgrader.class) {
                if (instance == null) {
                    instance = new TinkerUpgrader();
                }
            }
        }
        return instance;
    }

    /**
     * Starts an asynchronous download of url into getPatchDir(), using the URL's last path segment
     * as the file name; version tags the stats and names the installed file.
     */
    public final void downloadPatch(final String version, final String url) {
        String fileName = getFileName(url);
        CreateTaskInfo ctInfo = new CreateTaskInfo(url, getPatchDir(), fileName);
        ctInfo.existFileOperation = CreateTaskInfo.ExistFileOperation.REUSE;
        // Added before the task starts, so isDownloading already returns true while the task runs.
        downloadingUrls.add(url);
        UpgradeMonitor.logEventDefault("INSTALL", "download", null, null, version);
        EventReporter.download(300);
        final long startTime = System.currentTimeMillis();
        DownloadTask.TaskListener listener = new DownloadTask.TaskListener() {

            @Override
            public void onSuccess() {
                long costTime = System.currentTimeMillis() - startTime;
                UpgradeMonitor.commitStat("download", true, costTime, "0", "", version);
                UpgradeMonitor.logEventDefault("INSTALL", "download", "SUCCESS", null, version);
                EventReporter.download(301);
                downloadingUrls.remove(url);
                DebugToast.showScanToast("下载补丁包成功");

                String patchName = getFileName(url);
                String[] nameParts = patchName.split(".ipatch");
                if (nameParts.length > 0) {
                    renamePatchFileWithVersion(patchName, version);
                    String newFilePath = getPatchDir() + nameParts[0] + "@" + version + ".apk";
                    SharedPrefsHelper.putStringValue("tinker_updater_sdk", newFilePath, version);
                    UpgradeMonitor.logEventDefault("INSTALL", "install", null, "path:" + newFilePath, version);
                    // Runs after the copy because Tinker receives the versioned path, not the
                    // downloaded file.
                    TinkerInstaller.onReceiveUpgradePatch(application, newFilePath);
                }

            }

            @Override
            public void onReceiving(DownloadTask task) {

            }

            @Override
            public void onReceivingStarted() {

            }

            @Override
            public void onFailed(DownloadTask task) {
                // Reports the task's error code, message and elapsed time, then frees the URL so
                // isDownloading returns false again.
                long costTime = System.currentTimeMillis() - startTime;
                UpgradeMonitor.commitStat("download", false, costTime, task.errorCode + "", task.errorMessage, version);
                UpgradeMonitor.logEventDefault("INSTALL", "download", "FAIL", "errorCode:" + task.errorCode + ";errorMsg:" + task.errorMessage, version);
                EventReporter.downloadFail(302, task.errorCode);
                downloadingUrls.remove(url);
                DebugToast.showScanToast("下载补丁包失败：" + task.errorMessage);
            }

            @Override
            public void onRetry(int retryCount) {
                UpgradeMonitor.logEventDefault("INSTALL", "download", "RETRY", "retryCount:" + retryCount, version);
            }
        };

        DownloadTask task = new DownloadTask(ctInfo, listener);
        //开始下载
        task.start();
    }

    // Copies the downloaded patch to "<name>@<version>.apk" in the patch dir and deletes the original file.
    private void renamePatchFileWithVersion(String patchName, String version) {
        // Any existing target is deleted first, and bytes are copied in 8 KB chunks until read
        // returns -1; an IOException is caught and ignored, so the caller gets no result either
        // way.
        try {
            String dir = getPatchDir();
            String[] nameParts = patchName.split(".ipatch");
            File patchFile = new File(dir + patchName);
            if (nameParts.length > 0 && patchFile.exists()) {
                File newPatchFile = new File(dir + nameParts[0] + "@" + version + ".apk");
                if (newPatchFile.exists()) {
                    newPatchFile.delete();
                }
                newPatchFile.createNewFile();
                FileInputStream input = new FileInputStream(patchFile);
                FileOutputStream output = new FileOutputStream(newPatchFile);
                byte[] buffer = new byte[8192];
                while (true) {
                    int read = input.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    output.write(buffer, 0, read);
                }
                output.flush();
                input.close();
                output.close();
                // Deletion comes only after both streams close, so an exception during the copy
                // leaves the downloaded file in place.
                patchFile.delete();
            }
        } catch (IOException e) {
        }
    }

    /**
     * For a path ending "/p/fix.ipatch" this returns "fix.ipatch"; query strings are not part of
     * the segment.
     */
    public static String getFileName(String url) {
        return Uri.parse(url).getLastPathSegment();
    }

    public static boolean isDownloading(String url) {
        return downloadingUrls.contains(url);
    }

    /**
     * Resolved once and cached; the trailing slash matters because callers append file names
     * directly.
     */
    public final String getPatchDir() {
        if (TextUtils.isEmpty(patchDir)) {
            // By Java precedence this reads (not mounted and removable) or no external cache dir;
            // either case uses the internal cache, otherwise the external cache is used.
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable() || application.getExternalCacheDir() == null) {
                patchDir = application.getCacheDir().getPath() + "/ah_instantpatch/";
            } else {
                patchDir = application.getExternalCacheDir().getPath() + "/ah_instantpatch/";
            }
        }
        return patchDir;
    }

}
