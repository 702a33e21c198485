package com.taobao.phenix.bytes;

/**
 * The pool of byte buffers that Pexode's decoders share. This engine decodes with BitmapFactory,
 * which keeps its own buffers, so the pool holds none.
 */
public class BytesPool {
}
