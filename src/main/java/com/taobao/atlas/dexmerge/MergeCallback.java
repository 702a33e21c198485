package com.taobao.atlas.dexmerge;

/**
 * Told the outcome of merging a bundle's dex patch.
 */
public interface MergeCallback {
    void onMergeResult(boolean success, String bundleName);
}
