package com.taobao.atlas.dexmerge.dx.util;

/**
 * A set of {@code int}s.
 */
public interface IntSet {
}
