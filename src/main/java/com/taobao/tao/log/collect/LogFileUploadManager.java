/*
 * Keeps the paths to upload in a list without duplicates, guarded by the instance's monitor.
 * startUpload only asks LogCache to flush; draining starts from flushFinish or
 * renameFileNotification. A drain takes every queued path at once and sends each one with the
 * params current at that moment. Each answer is an UPLOAD_LOG_RES response that carries the file
 * name and, on success, the file's URL.
 */
package com.taobao.tao.log.collect;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.log.TLogCommandPareser;
import com.taobao.tao.log.TLogResponseUtils;
import com.taobao.tao.log.TLogUtils;
import com.taobao.tao.log.file.LogCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The log files that an upload command names, handed to LogFileUploaderImp once LogCache has
 * flushed its buffer into the current file. Each file's end is answered with the
 * command's params. Off WIFI the files wait for a command that forces the upload.
 */
public class LogFileUploadManager {
    private static final String TAG = "TLog.LogFileUploadManager";
    private static LogFileUploadManager sInstance;

    private final Context mContext;
    private final List<String> mFiles = new ArrayList<String>();
    private Map<String, String> mParams;
    private boolean mForceUpload;

    private LogFileUploadManager(Context context) {
        mContext = context;
    }

    /**
     * The first caller's context is kept for good; contexts passed later are ignored.
     */
    public static synchronized LogFileUploadManager getInstances(Context context) {
        if (sInstance == null) {
            sInstance = new LogFileUploadManager(context);
        }
        return sInstance;
    }

    public synchronized void setReportParams(Map<String, String> params) {
        mParams = params;
    }

    public synchronized void addFiles(List<String> filePaths) {
        for (String filePath : filePaths) {
            addFile(filePath);
        }
    }

    public synchronized void addFile(String filePath) {
        // A path added twice is queued once, and the queue keeps the order in which paths were
        // first added.
        if (!mFiles.contains(filePath)) {
            mFiles.add(filePath);
        }
    }

    /**
     * Despite its name this is a setter, and the value holds until it is set again.
     */
    public synchronized void isForceUpload(boolean force) {
        mForceUpload = force;
    }

    public synchronized int getUploadTaskCount() {
        return mFiles.size();
    }

    /** Asks LogCache to flush; flushFinish then starts the upload. */
    public void startUpload() {
        LogCache.getInstance().init();
        LogCache.getInstance().flushBuffer();
    }

    public void flushFinish(boolean flushed) {
        // Uploads whether or not the flush succeeded, so after a failed flush the files are sent
        // as they are on disk.
        uploadFiles();
    }

    /** A rotated file is uploaded under its new name. */
    public void renameFileNotification(boolean renamed, String filePath) {
        if (renamed) {
            // The new path joins the queue and then the whole queue is drained, not just this
            // file.
            addFile(filePath);
            uploadFiles();
        }
    }

    private void uploadFiles() {
        final List<String> files;
        final Map<String, String> params;
        synchronized (this) {
            // Off WIFI and without force, the queue is left untouched for a later drain.
            if (!mForceUpload && !"WIFI".equals(TLogUtils.getNetWorkType(mContext))) {
                return;
            }
            // The copy and the clear happen under the lock, so a path added in the meantime goes
            // to the next drain; the uploads run outside the lock.
            files = new ArrayList<String>(mFiles);
            mFiles.clear();
            params = mParams;
        }
        for (final String filePath : files) {
            Log.i(TAG, "upload " + filePath);
            // Every file uses the same params snapshot, and the answer names the file by the
            // loop's filePath rather than by the path the uploader reports.
            LogFileUploaderImp.getInstance().setParams(params).startUpload(filePath, new FileUploadListener() {
                @Override
                public void onSucessed(String uploadedPath, String fileUrl) {
                    JSONObject data = new JSONObject();
                    data.put("fileName", filePath);
                    data.put("url", fileUrl);
                    // Success is answered with code 0 and an empty message.
                    TLogResponseUtils.sendResponse(TLogCommandPareser.UPLOAD_LOG_RES, "", "0", params, true, data);
                }

                @Override
                public void onError(String code, String subcode, String info) {
                    JSONObject data = new JSONObject();
                    data.put("fileName", filePath);
                    // Failure is answered with the uploader's info as the message and its code.
                    TLogResponseUtils.sendResponse(TLogCommandPareser.UPLOAD_LOG_RES, info, code, params, false, data);
                }
            });
        }
    }
}
