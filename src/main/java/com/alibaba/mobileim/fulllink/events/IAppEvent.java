package com.alibaba.mobileim.fulllink.events;

import android.content.ContentValues;

/**
 * An app event of one user, as stored in the AppEvent table.
 */
public interface IAppEvent {
    String getUserNick();

    long getTimestamp();

    String getAppVersion();

    int getEventType();

    int getEventSubType();

    String getEventDesc();

    String getEventExtra();

    ContentValues getContentValues();
}
