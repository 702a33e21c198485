/* Stand-in for the WangXin SDK's storage paths (outside code): a folder in the app's external files. */
package com.alibaba.wxlib.config;

import com.alibaba.wxlib.util.SysUtil;

import java.io.File;

public class StorageConstant {
    public static String getDebugLogcatPath() {
        File dir = SysUtil.getApplication().getExternalFilesDir("wxlog");
        if (dir == null) {
            dir = new File(SysUtil.getApplication().getFilesDir(), "wxlog");
        }
        return dir.getPath() + File.separator;
    }
}
