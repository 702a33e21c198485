/*
 * Static logging front end for the downloader. The deprecated debug, info, warn and error helpers
 * forward a message with the tag "UcDownloader" and no arguments to the current DownloadLogger.
 * setLogger can replace that logger or set it to null to silence logging. The built-in default
 * logger formats the message only when arguments are given and then discards the result, so by
 * default nothing is output.
 */
package com.uc.browser.download.downloader;

public final class DownloadLog {
    private static DownloadLogger defaultLogger = new DownloadLogger() {

        @Override
        public final void i(String tag, String msg, Object... args) {
            if (args != null && args.length != 0) {
                // The formatted string is not kept or printed; this call only runs when arguments
                // are given.
                String.format(msg, args);
            }
        }

        @Override
        public final void d(String tag, String msg, Object... args) {
            if (args != null && args.length != 0) {
                String.format(msg, args);
            }
        }

        @Override
        public final void w(String tag, String msg, Object... args) {
            if (args != null && args.length != 0) {
                String.format(msg, args);
            }
        }

        @Override
        public final void e(String tag, String msg, Object... args) {
            if (args != null && args.length != 0) {
                String.format(msg, args);
            }
        }
    };
    /**
     * The helpers copy this into a local before testing it, so a setLogger(null) between the check
     * and the call cannot reach a null receiver.
     */
    private static DownloadLogger logger = defaultLogger;

    /**
     * Does nothing; logging works whether or not it is called.
     */
    public static void init() {
    }

    public static void setLogger(DownloadLogger logger) {
        DownloadLog.logger = logger;
    }

    @Deprecated
    public static void debug(String msg) {
        // An empty argument array makes the default logger skip formatting, so a msg containing
        // '%' is never parsed as a format string.
        Object[] args = new Object[0];
        DownloadLogger current = logger;
        if (current != null) {
            current.d("UcDownloader", msg, args);
        }
    }

    @Deprecated
    public static void info(String msg) {
        Object[] args = new Object[0];
        DownloadLogger current = logger;
        if (current != null) {
            current.i("UcDownloader", msg, args);
        }
    }

    @Deprecated
    public static void warn(String msg) {
        Object[] args = new Object[0];
        DownloadLogger current = logger;
        if (current != null) {
            current.w("UcDownloader", msg, args);
        }
    }

    @Deprecated
    public static void error(String msg) {
        Object[] args = new Object[0];
        DownloadLogger current = logger;
        if (current != null) {
            current.e("UcDownloader", msg, args);
        }
    }

    /**
     * Pluggable sink taking a tag, a message and its format arguments; the static helpers always
     * pass an empty argument array.
     */
    public static interface DownloadLogger {
        void d(String tag, String msg, Object... args);

        void e(String tag, String msg, Object... args);

        void i(String tag, String msg, Object... args);

        void w(String tag, String msg, Object... args);
    }

}
