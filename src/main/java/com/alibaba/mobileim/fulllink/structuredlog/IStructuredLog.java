package com.alibaba.mobileim.fulllink.structuredlog;

import android.content.ContentValues;

/**
 * A business log entry of one user, as stored in the BizStructuredLog table.
 */
public interface IStructuredLog {
    String getKey();

    String getType();

    String getUserNick();

    long getTimeStamp();

    ContentValues getContentValues();
}
