package com.taobao.phenix.builder;

import com.taobao.phenix.bytes.BytesPool;

/**
 * Builds the pool of byte buffers that decoders share. The pool is built once.
 */
public class BytesPoolBuilder {
    private BytesPool pool;

    public synchronized BytesPool build() {
        if (pool == null) {
            pool = new BytesPool();
        }
        return pool;
    }
}
