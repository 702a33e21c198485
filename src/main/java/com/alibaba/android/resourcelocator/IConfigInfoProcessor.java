package com.alibaba.android.resourcelocator;

import com.alibaba.android.resourcelocator.datatype.IAppConfig;

/**
 * Turns the config file's bytes into an {@link IAppConfig}.
 */
public interface IConfigInfoProcessor {
    /**
     * @return the parsed config, or null if the data cannot be parsed
     */
    public IAppConfig parse(byte[] bufferData, ILogger logger);
}
