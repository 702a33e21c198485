package com.taobao.atlas.dexmerge.dx.util;

/**
 * Miscellaneous {@link Writer} utilities.
 *
 */
public final class Writers {
    /** This class is uninstantiable. */
    private Writers() {
        // This space intentionally left blank.
    }

}
