/* Stand-in for the Pexode image decoder framework (outside code): a decoder, known by the formats
 * it reads. */
package com.taobao.pexode.decoder;

import com.taobao.pexode.mimetype.MimeType;

public interface Decoder {
    boolean isSupported(MimeType mimeType);
}
