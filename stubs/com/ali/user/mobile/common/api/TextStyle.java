/* Stand-in for the AliUser sign-in SDK (outside code): the look of a text control. */
package com.ali.user.mobile.common.api;

public class TextStyle {
    public int textColor;
    public int textBackground;
}
