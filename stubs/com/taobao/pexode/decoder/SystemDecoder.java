/* Stand-in for the Pexode image decoder framework (outside code): the platform's BitmapFactory,
 * which reads JPEG, PNG and WebP, with alpha from Android 4.3 on. */
package com.taobao.pexode.decoder;

import android.os.Build;

import com.taobao.pexode.mimetype.DefaultMimeTypes;
import com.taobao.pexode.mimetype.MimeType;

public class SystemDecoder implements Decoder {
    @Override
    public boolean isSupported(MimeType mimeType) {
        if (mimeType == DefaultMimeTypes.WEBP_A) {
            return Build.VERSION.SDK_INT >= 18;
        }
        return mimeType == DefaultMimeTypes.JPEG || mimeType == DefaultMimeTypes.PNG
                || mimeType == DefaultMimeTypes.WEBP;
    }
}
