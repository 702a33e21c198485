/*
 * Base for vendor push registrars: init stores a context that subclasses use in register, and
 * NO_OP registers nothing.
 */
package org.android.agoo.assist.channel;

import android.content.Context;

import org.android.agoo.assist.RegisterCallback;

public abstract class PushRegistrar {

    public static PushRegistrar NO_OP = new PushRegistrar() {
        @Override
        public final void register(RegisterCallback callback) {
        }
    };
    protected Context context;

    public abstract void register(RegisterCallback callback);

    public final void init(Context context) {
        // Keeps the application context rather than the caller's, so no Activity is retained.
        this.context = context.getApplicationContext();
    }
}
