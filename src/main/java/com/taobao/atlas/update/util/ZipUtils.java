/*
 * Holds a single private static buffer size field, set to 1024.
 */
package com.taobao.atlas.update.util;

public class ZipUtils {

    private static int BUFFEREDSIZE = 1024;
}
