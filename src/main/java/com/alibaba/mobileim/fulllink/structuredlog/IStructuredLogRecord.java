package com.alibaba.mobileim.fulllink.structuredlog;

import android.content.ContentValues;

/**
 * One record (JSON text) of a business log, as stored in the BizStructuredLogRecord table.
 */
public interface IStructuredLogRecord {
    String getKey();

    String getType();

    String getUserNick();

    String getRecord();

    ContentValues getContentValues();
}
