/* Stand-in for the Pexode image decoder framework (outside code): the animated PNG decoder. */
package com.taobao.pexode.decoder;

import com.taobao.pexode.mimetype.DefaultMimeTypes;
import com.taobao.pexode.mimetype.MimeType;

public class APngDecoder implements Decoder {
    @Override
    public boolean isSupported(MimeType mimeType) {
        return mimeType == DefaultMimeTypes.APNG;
    }
}
