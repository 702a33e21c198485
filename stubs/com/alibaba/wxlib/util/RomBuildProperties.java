/*
 * Stand-in for the WangXin SDK's ROM property reader (outside code): the key=value lines of the
 * system's build.prop, read into a Properties table.
 */
package com.alibaba.wxlib.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class RomBuildProperties extends Properties {
    private RomBuildProperties() {
    }

    /** A fresh read of /system/build.prop; a missing file throws. */
    public static RomBuildProperties getInstance() throws IOException {
        RomBuildProperties properties = new RomBuildProperties();
        try (InputStream in = new FileInputStream(new File("/system/build.prop"))) {
            properties.load(in);
        }
        return properties;
    }

    /** Drops what was read. */
    public void close() {
        clear();
    }
}
