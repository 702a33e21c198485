/* Stand-in for the UT user-track SDK (outside code): request signing through SecurityGuard; the stand-in uploads nothing to sign. */
package com.ut.mini.core.sign;

public class UTSecuritySDKRequestAuthentication implements IUTRequestAuthentication {
    public UTSecuritySDKRequestAuthentication(String appkey) {
    }
}
