package com.uc.util.base.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The final overrides only delegate, and they stop subclasses from changing how messages are sent
 * or dispatched.
 */
public final class NamedHandler extends Handler {

    /** Human readable name used in toString */
    private String mName;

    /**
     * Creates a handler with a given name that uses the message queue on the
     * specified Looper.
     *
     * @param name the name of this handler
     * @param looper The Looper associated with this Handler that provides access to the message queue.
     */
    public NamedHandler(String name, Looper looper) {
        super(looper);
        mName = name;
    }

    /**
     * Returns a string representation of the HandlerEx object with name.
     */
    @Override
    public final String toString() {
        // A null name prints as "HandlerEx (null) {}". The label is HandlerEx, not the class name.
        return "HandlerEx (" + mName + ") {}";
    }

    @Override
    public final boolean sendMessageAtTime(Message msg, long uptimeMills) {
        return super.sendMessageAtTime(msg, uptimeMills);
    }

    @Override
    public final void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
    }
}
