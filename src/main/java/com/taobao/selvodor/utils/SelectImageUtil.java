package com.taobao.selvodor.utils;

import android.content.Context;
import android.net.Uri;

/**
 * The file path of an image that the system picker handed back.
 */
public class SelectImageUtil {

    public static String getPath(Context context, Uri uri) {
        return CropUtil.getFromMediaUri(context.getContentResolver(), uri);
    }
}
