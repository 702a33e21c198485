/* Stand-in for the AliUser sign-in SDK (outside code): the app's changes to the sign-in pages' look (none by default). */
package com.ali.user.mobile.common.api;

public class LoginApprearanceExtensions {
    public ButtonStyle getButtonStyle() {
        return null;
    }

    public TextStyle getRegisterStyle() {
        return null;
    }
}
