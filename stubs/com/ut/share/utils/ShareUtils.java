/*
 * Stand-in for the share SDK's utilities (outside code): the QR code is made with ZXing (served)
 * and saved as a JPEG on a worker thread; the listener hears the end on the activity's UI thread.
 */
package com.ut.share.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareUtils {
    private static final int QRCODE_SIZE = 400;

    public interface QRCodeListener {
        void onFinish(boolean success);
    }

    public static void generateQRCode(final Activity context, final String path, final String content,
                                      final QRCodeListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean saved = false;
                try {
                    BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QRCODE_SIZE, QRCODE_SIZE);
                    Bitmap bitmap = Bitmap.createBitmap(QRCODE_SIZE, QRCODE_SIZE, Bitmap.Config.RGB_565);
                    for (int y = 0; y < QRCODE_SIZE; y++) {
                        for (int x = 0; x < QRCODE_SIZE; x++) {
                            bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                        }
                    }
                    saved = saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG);
                } catch (Exception e) {
                    saved = false;
                }
                final boolean success = saved;
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFinish(success);
                    }
                });
            }
        }).start();
    }

    /** Writes the bitmap, making its folder; false when it can't be written. */
    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                return bitmap.compress(format, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return false;
        }
    }
}
