/* Stand-in for the AliUser SDK's check-code view callback (outside code): asked to send a code. */
package com.ali.user.mobile.ui.widget;

public interface OnSendCallback {
    void onSend(SendResultCallback resultCallback);
}
