/*
 * Only the first size slots of values count; sort and toString both work on that prefix alone.
 */
package com.taobao.atlas.dexmerge.dx.util;

import java.util.Arrays;

/**
 * A list of {@code int}s.
 */
public final class IntList {
    private int[] values = new int[0];
    private int size;

    public void sort() {
        Arrays.sort(values, 0, size);
    }

    @Override
    public String toString() {
        return Arrays.toString(Arrays.copyOf(values, size));
    }
}
