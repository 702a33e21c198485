/* Stand-in for the downloader SDK (outside code): where downloads are stored. */
package com.taobao.downloader.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.downloader.request.Item;

import java.io.File;

public class FileUtils {
    public static String getStorePath(Context context, String dir) {
        return new File(context.getFilesDir(), "downloader/" + dir).getAbsolutePath();
    }

    /** The item's name in dir, or the last segment of its url. */
    public static String getLocalFile(String dir, Item item) {
        String name = !TextUtils.isEmpty(item.name) ? item.name : Uri.parse(item.url).getLastPathSegment();
        return new File(dir, name).getAbsolutePath();
    }
}
