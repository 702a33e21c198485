/* Stand-in for the update SDK (outside code): the record of the last apk update. No update
 * server is here, so no update is ever recorded. */
package com.taobao.update.apk.history;

public class ApkUpdateHistory {
    public static class Data {
        public String toVersion;
    }

    /** Null: no update was recorded. */
    public static Data getData() {
        return null;
    }
}
