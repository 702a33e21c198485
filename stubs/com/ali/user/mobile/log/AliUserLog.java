/* Stand-in for the AliUser sign-in SDK (outside code): its log switch. */
package com.ali.user.mobile.log;

public class AliUserLog {
    public static volatile boolean sEnabled;

    public static void init(boolean enabled) {
        sEnabled = enabled;
    }
}
