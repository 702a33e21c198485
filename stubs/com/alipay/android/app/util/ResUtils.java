/* Stand-in for the Alipay MSP cashier SDK (outside code, a billing service): resource ids by name, in the app's package. */
package com.alipay.android.app.util;

import android.content.Context;

import com.alipay.android.app.sys.GlobalContext;

public class ResUtils {
    public static int getRawId(String name) {
        Context context = GlobalContext.getInstance().getContext();
        return context.getResources().getIdentifier(name, "raw", context.getPackageName());
    }
}
