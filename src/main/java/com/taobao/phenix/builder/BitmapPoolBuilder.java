package com.taobao.phenix.builder;

/**
 * Settings of the pool that reuses decoded bitmaps. A max size of 0 turns the pool off; this
 * engine decodes into new bitmaps, so it keeps no pool either way.
 */
public class BitmapPoolBuilder {
    private int maxSize = -1;

    public BitmapPoolBuilder maxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }
}
