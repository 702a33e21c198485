package com.taobao.atlas.dexmerge.dx.util;

/**
 * List of {@link LabeledItem} instances.
 *
 */
public class LabeledList extends FixedSizeList {

}
