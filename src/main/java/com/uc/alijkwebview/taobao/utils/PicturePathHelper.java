/*
 * Chooses a directory for saved pictures: the app's external Pictures directory if it exists,
 * otherwise DCIM under the external storage root. It returns null only when neither can be
 * resolved.
 */
package com.uc.alijkwebview.taobao.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 图片路径帮助类
 * <p>
 * 用于获取图片保存路径
 * </p>
 */
public final class PicturePathHelper {

    /**
     * 获取保存图片的路径
     *
     * @param context 上下文
     * @return 保存图片的目录路径，如果获取失败返回null
     */
    public static String getSavePicPath(Context context) {
        File picDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir may return null when external storage is unavailable, which sends
        // the lookup to the DCIM fallback.
        if (picDir != null && picDir.exists()) {
            return picDir.getAbsolutePath();
        } else {
            File rootFile = Environment.getExternalStorageDirectory();
            if (rootFile != null) {
                String root = rootFile.getAbsolutePath();
                String path = root + "/DCIM";
                File savePicDir = new File(path);

                try {
                    if (!savePicDir.exists()) {
                        // The result of mkdirs is ignored, so the DCIM path is returned even if it
                        // was not created; getPhotoPath checks again.
                        savePicDir.mkdirs();
                    }
                } catch (Throwable ignore) {
                }

                return path;
            }
        }
        return null;
    }
}
