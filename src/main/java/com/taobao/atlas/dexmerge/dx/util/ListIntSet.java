package com.taobao.atlas.dexmerge.dx.util;

/**
 * Simple implementation of a set of {@code int}s. This is just a wrapper
 * around the {@link IntList} class.
 *
 */
public class ListIntSet implements IntSet {
    /** {@code non-null;} underlying list */
    final IntList ints;

    /**
     * Constructs an instance, initially empty.
     */
    public ListIntSet() {
        ints = new IntList();
        ints.sort();
    }

    /** {@inheritDoc} */
    public String toString() {
        return ints.toString();
    }

    /**
     * Iterator over the values of a {@link ListIntSet}.
     */
    static class ValueIterator implements IntIterator {
    }
}
