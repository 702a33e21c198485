/* Stand-in for the TLog SDK (outside code): switches logging on or off and sets its level ("VERBOSE", "DEBUG", "INFO", "WARN", "ERROR" or a LogLevel name). */
package com.taobao.tao.log;

import android.content.Context;

import java.util.Map;

public class TLogController implements ITLogController {
    private static final TLogController INSTANCE = new TLogController();
    private boolean mOpen = true;
    private LogLevel mLevel = LogLevel.V;

    public static TLogController getInstance() {
        return INSTANCE;
    }

    public synchronized void openLog(boolean open) {
        mOpen = open;
        TLogInitializer.setLogLevel(open ? mLevel : LogLevel.L);
    }

    public synchronized void setLogLevel(String level) {
        if (level == null || level.isEmpty()) {
            return;
        }
        mLevel = LogLevel.valueOf(level.substring(0, 1).toUpperCase());
        if (mOpen) {
            TLogInitializer.setLogLevel(mLevel);
        }
    }

    public void openAutoClose(boolean autoClose) {
    }

    public void setModuleFilter(Map<String, LogLevel> filter) {
    }

    public void init(Context context) {
    }
}
