/* Stand-in for the WindVane web container core (outside code): the page-auth checks every call passes. */
package android.taobao.windvane.jsbridge;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WVJsbridgeService {
    private static final List<WVJSAPIPageAuth> sAuthChecks = new CopyOnWriteArrayList<>();

    public static void registerJsbridgePreprocessor(WVJSAPIPageAuth auth) {
        if (auth != null) {
            sAuthChecks.add(auth);
        }
    }

    public static List<WVJSAPIPageAuth> getJSBridgeAuthChecks() {
        return sAuthChecks;
    }
}
