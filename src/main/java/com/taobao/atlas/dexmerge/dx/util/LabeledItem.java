package com.taobao.atlas.dexmerge.dx.util;

/**
 * Simple item that contains a code label.
 */
public interface LabeledItem {

}
