package com.taobao.atlas.dexmerge.dx.util;

/**
 * A two-column output combinator.
 */
public final class TwoColumnOutput {
}
