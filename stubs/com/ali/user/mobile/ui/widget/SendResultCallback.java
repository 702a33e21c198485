/* Stand-in for the AliUser SDK's check-code view callback (outside code): what a send hands its result to. */
package com.ali.user.mobile.ui.widget;

public interface SendResultCallback {
}
