/* Stand-in for the WangXin SDK's permission helper (outside code): whether this process holds a permission. */
package com.alibaba.wxlib.util;

import android.content.Context;
import android.os.Process;

public class RequestPermissionUtil {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
