/* Stand-in for mtopsdk (outside code): holds the app's usage-event callback; this stand-in sends no usage events. */
package mtopsdk.common.ut.util;

import mtopsdk.common.ut.UTCallback;

public class UTAdapterUtil {
    private static volatile UTCallback utCallback;

    public static void setUtCallback(UTCallback callback) {
        utCallback = callback;
    }
}
