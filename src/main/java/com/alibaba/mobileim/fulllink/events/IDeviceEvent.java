package com.alibaba.mobileim.fulllink.events;

import android.content.ContentValues;

/**
 * A device event, stored in the DeviceEvent table of every signed-in user.
 */
public interface IDeviceEvent {
    ContentValues getContentValues();
}
