/* Stand-in for the image library's Taobao compat layer (outside code): the log that writes
 * through the app's log facade TaoLog. */
package com.taobao.phenix.compat;

import com.taobao.diandian.util.TaoLog;
import com.taobao.phenix.common.UnitedLog;

public class TFormatLog implements UnitedLog.FormatLog {
    @Override
    public void i(String tag, String message) {
        TaoLog.Logi(tag, message);
    }

    @Override
    public void e(String tag, String message) {
        TaoLog.Loge(tag, message);
    }
}
