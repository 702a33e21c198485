/*
 * Stand-in for the TLog SDK (outside code): switches logging on or off and sets its level ("VERBOSE",
 * "DEBUG", "INFO", "WARN", "ERROR" or a LogLevel name), per module too; with auto-close on (the
 * default) logging closes once the end time that a remote command set has passed. Blocks are
 * encrypted by TLogUtils.encryptNoB64.
 */
package com.taobao.tao.log;

import android.content.Context;

import com.taobao.tao.log.file.LogCache;

import java.util.HashMap;
import java.util.Map;

public class TLogController implements ITLogController {
    private static final TLogController INSTANCE = new TLogController();
    private boolean mOpen = true;
    private LogLevel mLevel = LogLevel.V;
    private boolean mAutoClose = true;
    private long mEndTime;
    private Map<String, LogLevel> mModuleFilter = new HashMap<String, LogLevel>();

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
        mAutoClose = autoClose;
    }

    public synchronized void setModuleFilter(Map<String, LogLevel> filter) {
        mModuleFilter = filter == null ? new HashMap<String, LogLevel>() : filter;
    }

    public synchronized void setEndTime(long endTime) {
        mEndTime = endTime;
    }

    public synchronized LogLevel getLogLevel(String module) {
        if (mAutoClose && mEndTime > 0 && System.currentTimeMillis() >= mEndTime) {
            mEndTime = 0;
            openLog(false);
        }
        LogLevel level = module == null || !mOpen ? null : mModuleFilter.get(module);
        return level != null ? level : TLogInitializer.getLogLevel();
    }

    public void destroyLog(boolean destroy) {
        if (destroy) {
            LogCache.getInstance().stopLogRecording();
        }
    }

    public byte[] ecrypted(byte[] data) {
        return TLogUtils.encryptNoB64(data);
    }

    public void init(Context context) {
    }
}
