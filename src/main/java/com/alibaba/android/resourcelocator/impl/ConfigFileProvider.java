/*
 * Loads the whole appconfig.dat asset into a byte array for the config processor. If opening or
 * reading throws, it logs the error and returns null.
 */
package com.alibaba.android.resourcelocator.impl;

import android.content.Context;

import com.alibaba.android.resourcelocator.IConfigFileProvider;
import com.alibaba.android.resourcelocator.ILogger;

import java.io.InputStream;

/**
 * Read file appconfig.dat in assets function as config file
 */
public class ConfigFileProvider implements IConfigFileProvider {
    @Override
    public byte[] getConfigFile(Context context, ILogger logger) {
        try (InputStream inputStream = context.getAssets().open("appconfig.dat")) {
            // The buffer is sized from available() and filled by a single read. try-with-resources
            // closes the stream on both the return and the exception path.
            byte[] bufferData = new byte[inputStream.available()];
            inputStream.read(bufferData);
            return bufferData;
        } catch (Exception e) {
            logger.loge("Error occured when reading config file: " + e.toString());
        }

        return null;
    }

}
