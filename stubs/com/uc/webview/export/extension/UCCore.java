/* Stand-in for the UC WebView core (outside code): core-wide switches; the system WebView has
 * no separate core to set up, so they are kept only. */
package com.uc.webview.export.extension;

import android.content.Context;

public class UCCore {
    private static boolean sForbidHomoDisabler;
    private static boolean sPrintLog;

    public static void setForbidHomoDisabler(Context context, boolean forbid) {
        sForbidHomoDisabler = forbid;
    }

    public static void setPrintLog(boolean print) {
        sPrintLog = print;
    }

    public static boolean isPrintLog() {
        return sPrintLog;
    }
}
