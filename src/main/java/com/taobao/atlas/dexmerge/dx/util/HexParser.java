package com.taobao.atlas.dexmerge.dx.util;

/**
 * Parser for hex dump output for dex files.
 */
public final class HexParser {
    /** This class is uninstantiable. */
    private HexParser() {
        // This space intentionally left blank.
    }

}
