package com.briretec.scan.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads a picked picture for recognition.
 */
public class ImageUtils {

    /**
     * Longest side kept when a picture is loaded: enough for a code, small enough for memory.
     */
    private static final int MAX_SIDE = 1600;

    private ImageUtils() {
    }

    /**
     * Decodes the picture at uri, scaled down by a power of two to at most MAX_SIDE per side; null when it
     * cannot be read.
     */
    public static Bitmap uri2Bitmap(Context context, Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
