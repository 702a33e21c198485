package com.taobao.atlas.dexmerge.dx.util;

/**
 * Iterator over the values of a {@link ListIntSet}.
 */
class ListIntSet$1 implements IntIterator {
}
