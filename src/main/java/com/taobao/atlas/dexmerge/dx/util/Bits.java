package com.taobao.atlas.dexmerge.dx.util;

/**
 * Miscellaneous bit set utilities.
 */
public final class Bits {
    /** This class is uninstantiable. */
    private Bits() {
        // This space intentionally left blank.
    }

    /**
     * Finds the lowest-numbered set bit in the given array, with the
     * additional condition that the search starts at the given bit
     * index.
     *
     * @param bits {@code non-null;} bits to search
     * @param bitIndex {@code >= 0;} position from which to start searching
     * @return the lowest-numbered bit that is {@code >= bitIndex} and
     * set to {@code true}, or {@code -1} if there is none
     */
    public static int findFirst(int[] bits, int bitIndex) {
        int sz = bits.length;
        int bitInElement = bitIndex & 31;
        int i = bitIndex >> 5;
        int found;

        while (i < sz) {
            int b = bits[i];

            if (b != 0) {
                found = findFirst(b, bitInElement);
                if (found >= 0) {
                    return (i << 5) + found;
                }
            }

            bitInElement = 0;
            i++;
        }

        return -1;
    }

    /**
     * Finds the lowest-numbered set bit in the given element, with the
     * additional condition that the search starts at the given bit
     * index.
     *
     * @param e elements to search
     * @param bitIndex {@code >= 0, <= 31} base bit index
     * @return {@code >= 0, <= 32} the lowest-numbered bit that is
     * {@code >= bitIndex} and set to {@code true}, or {@code -1} if there
     * is none
     */
    public static int findFirst(int e, int bitIndex) {
        int x = (1 << bitIndex) - 1;
        e &= ~x;
        int found = Integer.numberOfTrailingZeros(e);
        return (found == 32) ? -1 : found;
    }

}
