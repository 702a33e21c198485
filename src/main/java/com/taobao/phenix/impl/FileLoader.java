/*
 * Reads a local image file fully into memory and wraps the bytes in an ImageResponse. The status
 * is 200 when more than one byte was read and -1 otherwise.
 */
package com.taobao.phenix.impl;

import android.util.Log;

import com.taobao.phenix.intf.ILoader;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;

public class FileLoader implements ILoader {

    @Override
    public ImageResponse loadImage(String url, int bizId, Map<String, String> params) {
        Log.d("file", "load image from local file :" + url);
        // Starts as a one-byte array, so a failed open or read still reaches the length check
        // below with length 1 and gives status -1.
        byte[] b = new byte[1];
        FileInputStream fs = null;
        ByteArrayOutputStream bo = null;
        try {
            fs = new FileInputStream(url.startsWith("file://") ? url.substring(7) : url);
            bo = new ByteArrayOutputStream(fs.available());
            byte[] buff = new byte[8192];
            int len;
            do {
                // The loop ends as soon as a read returns fewer bytes than the 8192-byte buffer,
                // including -1 at end of file.
                len = fs.read(buff, 0, buff.length);
                if (len > 0) {
                    bo.write(buff, 0, len);
                }
            } while (len >= buff.length);
            b = bo.toByteArray();

        } catch (Exception e) {
            Log.e("file", "Unable to read file: " + e);
        } finally {
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException ignore) {}
            }
            if (bo != null) {
                try {
                    bo.close();
                } catch (IOException ignore) {}
            }
        }

        ImageResponse resp = null;
        if (b==null || b.length <= 1) {
            resp = new ImageResponse(-1, b);
        } else {
            resp = new ImageResponse(200, b);
        }
        return resp;
    }
}
