package com.taobao.selvodor.utils;

import android.content.Context;

import java.util.Collection;

/**
 * Small helpers of the views and adapters: empty collections and dp to pixels.
 */
public class CommonUtils {

    public static boolean collectionIsEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
