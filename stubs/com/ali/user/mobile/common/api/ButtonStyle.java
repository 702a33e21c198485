/* Stand-in for the AliUser sign-in SDK (outside code): the look of the sign-in button. */
package com.ali.user.mobile.common.api;

public class ButtonStyle {
    public int textColor;
    public int background;
}
