package com.taobao.atlas.dexmerge.dx.util;

/**
 * Lightweight iterator over a collection of {@code int}s. It is
 * intended for use with {@link IntSet} and {@link IntList}.
 */
public interface IntIterator {
}
