/*
 * Holds one app-level event for a user and converts it to and from a row of the AppEvent table.
 * One constructor reads a cursor's current row, the other builds an event in memory, and
 * getContentValues produces the column values used for insertion. The event kind is kept as an
 * EventEnum and stored as its type and subtype integers.
 */
package com.alibaba.mobileim.fulllink.events;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.Nullable;

import com.alibaba.mobileim.fulllink.db.tables.EventContract;
import com.alibaba.mobileim.fulllink.utils.FullLinkUtils;

public class AppEvent implements IAppEvent {
    private String userNick;
    private String appVersion;
    private long timestamp;
    private EventEnum event;
    @Nullable
    private String extra;

    /**
     * Reads the cursor's current row, so the caller must position the cursor first. The nick is
     * taken exactly as stored, without going through tbToHpId. The EventEnum is looked up from the
     * stored type and subtype pair.
     */
    public AppEvent(Cursor cursor) {
        userNick = cursor.getString(cursor.getColumnIndex(EventContract.AppEvents.USER_NICK));
        appVersion = cursor.getString(cursor.getColumnIndex(EventContract.AppEvents.APP_VERSION));
        timestamp = cursor.getLong(cursor.getColumnIndex(EventContract.AppEvents.TIMESTAMP));
        event = EventEnum.valueOf(cursor.getInt(cursor.getColumnIndex(EventContract.AppEvents.EVENT_TYPE)),
                cursor.getInt(cursor.getColumnIndex(EventContract.AppEvents.EVENT_SUB_TYPE)));
        extra = cursor.getString(cursor.getColumnIndex(EventContract.AppEvents.EXTRA));
    }

    public AppEvent(String userNick, String appVersion, EventEnum event, long timestamp, @Nullable String extra) {
        // Normalizing here means getUserNick and getContentValues already return the tbToHpId
        // form, which is the form FullLinkEventUtil queries by.
        this.userNick = FullLinkUtils.tbToHpId(userNick);
        this.appVersion = appVersion;
        this.event = event;
        this.timestamp = timestamp;
        this.extra = extra;
    }

    @Override
    public String getUserNick() {
        return userNick;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String getAppVersion() {
        return appVersion;
    }

    @Override
    public int getEventType() {
        return event.getEventType();
    }

    @Override
    public int getEventSubType() {
        return event.getEventSubType();
    }

    @Override
    public String getEventDesc() {
        return event.getDesc();
    }

    @Nullable
    @Override
    public String getEventExtra() {
        return extra;
    }

    @Override
    public ContentValues getContentValues() {
        // Writes the same columns the cursor constructor reads, so an event read back has the same
        // field values it was saved with. A null extra is stored as NULL.
        ContentValues cv = new ContentValues();
        cv.put(EventContract.AppEvents.APP_VERSION, appVersion);
        cv.put(EventContract.AppEvents.USER_NICK, userNick);
        cv.put(EventContract.AppEvents.EVENT_TYPE, getEventType());
        cv.put(EventContract.AppEvents.EVENT_SUB_TYPE, getEventSubType());
        cv.put(EventContract.AppEvents.TIMESTAMP, timestamp);
        cv.put(EventContract.AppEvents.EXTRA, extra);

        return cv;
    }
}
