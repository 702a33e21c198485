/* Stand-in for the AliUser sign-in SDK (outside code): the SDK's settings entry. */
package com.ali.user.mobile.common.api;

public class AliUserLogin {
    private static LoginApprearanceExtensions sAppearance;

    public static void setLoginAppreanceExtions(LoginApprearanceExtensions extensions) {
        sAppearance = extensions;
    }
}
