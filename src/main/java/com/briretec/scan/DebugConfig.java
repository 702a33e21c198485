/*
 * Holds the process-wide debug flag that BarcodeScanner.enableDebug sets and any code can read.
 */
package com.briretec.scan;

public class DebugConfig {
    private static boolean debuggable = false;

    static void enableDebug(boolean debug) {
        debuggable = debug;
    }

    public static boolean isDebuggable() {
        return debuggable;
    }
}
