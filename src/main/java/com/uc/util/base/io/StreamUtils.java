/*
 * Stream helpers: a close that ignores failures, and a copy loop that returns the byte count.
 */
package com.uc.util.base.io;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {
    /**
     * close
     *
     * @param c Closeable
     */
    public static void safeClose(Closeable c)
    {
        // Null is skipped and any exception from close is swallowed, so this fits in finally
        // blocks.
        try {
            if (null != c) {
                c.close();
            }
        } catch (Exception e) {
            ;
        }
    }

    public static long copyLarge(InputStream input, OutputStream output) throws IOException {
        // -1 signals a missing stream; neither stream is closed here.
        if ((input == null) || (output == null)) {
            return -1L;
        }

        byte[] buffer = new byte[4096];
        long count = 0L;
        int n;
        // Loops until read returns -1, writing only the n bytes just read.
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }
}
