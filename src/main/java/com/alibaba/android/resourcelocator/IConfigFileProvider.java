package com.alibaba.android.resourcelocator;

import android.content.Context;

/**
 * Reads the raw config file that describes the pages.
 */
public interface IConfigFileProvider {
    /**
     * @return the file's bytes, or null if it cannot be read
     */
    public byte[] getConfigFile(Context context, ILogger logger);
}
