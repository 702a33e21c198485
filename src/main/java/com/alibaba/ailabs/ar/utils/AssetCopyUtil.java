/*
 * Copies one file out of the app's assets to a path on disk, unless a file already exists at that
 * path. The Context is held weakly, so it must still be alive when copyFile runs.
 */
package com.alibaba.ailabs.ar.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

/**
 * 提供assets拷贝工具
 */
public class AssetCopyUtil {

    private static final String TAG = "AssetCopyUtil";
    private WeakReference<Context> contextWeakReference;

    public AssetCopyUtil(Context context) {
        this.contextWeakReference = new WeakReference<>(context);
    }

    public void copyFile(String srcFilePath, String newFilePath) {
        File file = new File(newFilePath);
        if (!file.exists()) {
            // Both streams close automatically when the block exits, whether or not the copy
            // succeeds.
            try (InputStream is = contextWeakReference.get().getAssets().open(srcFilePath);
                 OutputStream os = new FileOutputStream(file)) {
                byte[] buffer = new byte[1024];
                int length = is.read(buffer);
                while (length != -1) {
                    // A read that returns zero bytes falls back to a single-byte read, which
                    // either ends the copy at -1 or writes that one byte.
                    if (length != 0) {
                        os.write(buffer, 0, length);
                    } else {
                        int singlebyte = is.read();
                        if (singlebyte < 0) {
                            //读到流末尾则跳出
                            break;
                        } else {
                            os.write(singlebyte);
                        }
                    }
                    length = is.read(buffer);
                }
                os.close();
                ArLog.d(TAG, "copyFile: file write success");
            } catch (IOException e) {
                e.printStackTrace();
                // Removing the partly written file lets a later call copy again, instead of
                // finding an existing file and skipping.
                file.delete();
            }
        } else {
            ArLog.d(TAG, "copyFile: file exist");
        }
    }


}
