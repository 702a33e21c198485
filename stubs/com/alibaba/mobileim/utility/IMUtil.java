/* Stand-in for the WangXin SDK's UI helpers (outside code): dp to pixels on the device's density. */
package com.alibaba.mobileim.utility;

import android.content.Context;

public class IMUtil {
    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
