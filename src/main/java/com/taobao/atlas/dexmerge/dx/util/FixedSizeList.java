package com.taobao.atlas.dexmerge.dx.util;

/**
 * Base of the lists whose size is fixed once they are built.
 */
public class FixedSizeList {
}
