/*
 * Reads and uploads one fixed wav file in the app cache directory, guarded by a volatile uploading
 * flag shared by both operations. getBase64 loads the whole file into memory and stores its base64
 * text in bytes; upLoderFile hands the file to FileUploadMgr and reports back through a Handler.
 * While an upload runs, each method refuses with its own busy code, and only the upload callbacks
 * clear the flag.
 */
package com.tmall.wireless.webview.plugins;

import android.os.Handler;
import android.util.Base64;

import com.tmall.wireless.common.application.TMGlobals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import mtopsdk.mtop.upload.FileUploadBaseListener;
import mtopsdk.mtop.upload.FileUploadMgr;
import mtopsdk.mtop.upload.domain.UploadFileInfo;

/**
 * The recording of TMMisAudioPlugin (a wav file in the cache folder): read as base64 and uploaded.
 * Status codes: 1000 done, 1001 no recording, 1003 upload could not start, 1005/1006 an upload is
 * already running.
 */
class AudioRecorder {

    /**
     * Base64 of the recording after getBase64, else null.
     */
    String bytes;

    /**
     * Set before the upload task is added and cleared in the three-argument onFinish or the
     * three-argument onError. It is volatile, so a reset made on the callback thread is visible to
     * later callers.
     */
    private volatile boolean uploading;

    private File file() {
        // Builds the path on each call; every method uses the same file name.
        return new File(TMGlobals.getApplication().getCacheDir(), "tm_mis_audio.wav");
    }

    int getBase64() {
        if (uploading) {
            return 1006;
        }
        try (InputStream in = new FileInputStream(file())) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies in 4 KB chunks until read returns -1. For example, a 10,000-byte file takes
            // reads of 4096, 4096 and 1808 bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // NO_WRAP keeps the base64 text on one line, with no newlines.
            bytes = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
            return 1000;
        } catch (IOException e) {
            bytes = null;
            return 1001;
        }
    }

    /**
     * Uploads the recording; the handler gets message 1 with the file's URL, or 2 on failure.
     */
    int upLoderFile(final Handler handler, String fileType) {
        if (uploading) {
            return 1005;
        }
        // Checked before the flag is set, so a missing file leaves uploading false.
        if (!file().exists()) {
            return 1003;
        }
        uploading = true;
        UploadFileInfo info = new UploadFileInfo();
        info.setFilePath(file().getPath());
        info.setBizCode(fileType);
        FileUploadMgr.getInstance().addTask(info, new FileUploadBaseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFinish(UploadFileInfo fileInfo, String url) {
                uploading = false;
                // Message what 1, with the URL as obj.
                handler.obtainMessage(1, url).sendToTarget();
            }

            @Override
            public void onError(String errType, String errCode, String errMsg) {
                uploading = false;
                // Message what 2, with no payload.
                handler.obtainMessage(2).sendToTarget();
            }

            // Only the overloads that take UploadFileInfo or errType change state; these two are
            // empty.
            @Override
            public void onFinish(String url) {
            }

            @Override
            public void onError(String errCode, String errMsg) {
            }
        });
        // 1000 means the task was queued, not that the upload finished; the outcome arrives later
        // through the handler.
        return 1000;
    }

    void deleteFile() {
        // The result of delete is not checked; a missing file is left as it is.
        file().delete();
    }
}
