/* Stand-in for the Alipay MSP cashier SDK (outside code, a billing service): the template engine's context. */
package com.alipay.android.app.template.manager;

import android.content.Context;

public class GlobalContext {
    private static final GlobalContext INSTANCE = new GlobalContext();
    private Context context;

    public static GlobalContext getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
