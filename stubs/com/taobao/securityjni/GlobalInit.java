/* Stand-in for the SecurityGuard JNI entry (outside code): the app key the SDK signs with; the stand-in signs nothing. */
package com.taobao.securityjni;

public class GlobalInit {
    public static void SetGlobalAppKey(String appKey) {
    }
}
