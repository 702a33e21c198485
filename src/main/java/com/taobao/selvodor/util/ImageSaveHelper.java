/*
 * Writes a bitmap as a JPEG into a directory and asks the media scanner to index the new file. A
 * null directory falls back to the public DCIM/Camera folder and a null name to a timestamped one.
 * An existing file is never overwritten, and any exception turns the result into null.
 */
package com.taobao.selvodor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import com.taobao.diandian.util.TaoLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public  class ImageSaveHelper {

    /**
     * Returns the absolute path of the directory, not of the file, and only when compression
     * reports success; otherwise it returns null.
     */
    public static String saveImage(final Context context, File dir, String fileName, Bitmap bitmap) {

        if (bitmap == null || context == null) {
            return null;
        }

        String result = null;
        
        try {
            if (dir == null) {
                File parentDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                dir = new File(parentDir, "Camera");
            }

            if (!dir.exists()) {
                dir.mkdirs();
            }

            if (fileName == null) {
                fileName = "taodiandian_" + System.currentTimeMillis() + ".jpg";
            }

            File imageFile = new File(dir, fileName);
            // An existing file is left untouched, so two default-named saves in the same
            // millisecond give null for the second one.
            if (imageFile.exists()) {
                return null;
            }

            OutputStream imageOutput = null;
            try {
                imageOutput = new BufferedOutputStream(new FileOutputStream(imageFile));
                // Quality 100 is the highest JPEG setting; the boolean from compress alone decides
                // whether a path is returned.
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, imageOutput)) {
                    result = dir.getAbsolutePath();
                }
            } finally {
                if (imageOutput != null) {
                    imageOutput.close();
                }
            }

            // Runs after the stream is closed so the scanner sees the complete file; the scan is
            // requested even when compress returned false.
            MediaScannerConnection.scanFile(
                    context,
                    new String[]{imageFile.toString()},
                    null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            TaoLog.Logd("ImageSaveHelper", "onScanCompleted, path: " + path + ", uri: " + uri);
                        }
                    }
            );
        } catch (Exception e) {
            result = null;
        }

        return result;
    }
}
