/* Stand-in for the file uploader's portal (outside code): the uploader's log, to logcat. */
package com.brinoro.portal;

import android.util.Log;

import com.brinoro.export.IUploaderLog;

public class UploaderLogImpl implements IUploaderLog {
    @Override
    public boolean isEnabled(int priority) {
        return true;
    }

    @Override
    public int print(int priority, String tag, String msg, Throwable t) {
        return Log.println(priority >= E ? Log.ERROR : priority >= W ? Log.WARN : Log.INFO, tag, msg + (t == null ? "" : " " + t));
    }
}
