/* Stand-in for the update SDK (outside code): the record of how often each new version was
 * announced. No update server is here, so nothing is announced and there is nothing to clear. */
package com.taobao.update.apk.processor;

public class NotifyCheckProcessor {
    public static class NotificationRecordStorage {
        public static void clear(String version) {
        }
    }
}
