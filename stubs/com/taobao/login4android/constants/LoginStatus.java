/* Stand-in for the login4android sign-in SDK (outside code): the flags of a sign-in in progress. */
package com.taobao.login4android.constants;

public class LoginStatus {
    private static volatile boolean sFromChangeAccount;

    public static boolean isFromChangeAccount() {
        return sFromChangeAccount;
    }

    public static void resetLoginFlag() {
        sFromChangeAccount = false;
    }
}
