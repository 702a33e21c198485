/* Stand-in for mtopsdk (outside code): receives the SDK's usage events for the app's tracker. */
package mtopsdk.common.ut;

import java.util.Map;

public interface UTCallback {
    void onCommit(String page, int eventId, String arg1, String arg2, String arg3, Map<String, String> args);
}
