package com.taobao.selvodor.album.util;

import com.taobao.selvodor.utils.CropUtil;

/**
 * Image file helpers of the album.
 */
public class BitmapUtil {

    /**
     * Degrees that the image file's EXIF orientation turns it by, 0 when it has none.
     */
    public static int getBitmapDegree(String path) {
        return CropUtil.getExifRotation(path);
    }
}
