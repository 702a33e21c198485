package com.alibaba.mobileim.sdk.openapi;

import android.os.Bundle;

/**
 * A message shared to WangWang: its type code, set by each kind of message,
 * and the bundle it travels in.
 */
public abstract class MessageBase {
    protected int messageType;

    public int getMessageType() {
        return messageType;
    }

    /** Writes the type; subclasses add their content. */
    public void toBundle(Bundle bundle) {
        bundle.putInt("message_type", messageType);
    }

    /** Whether the content may be sent. */
    protected abstract boolean checkArgs();
}
