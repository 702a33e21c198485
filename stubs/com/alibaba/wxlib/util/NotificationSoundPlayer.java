/*
 * Stand-in for the WangXin SDK's notification sound player (outside code): it plays nothing itself and
 * answers false, so the notification keeps its own sound and vibration.
 */
package com.alibaba.wxlib.util;

import android.app.Notification;

public class NotificationSoundPlayer {
    private static final NotificationSoundPlayer INSTANCE = new NotificationSoundPlayer();

    public static NotificationSoundPlayer getInstance() {
        return INSTANCE;
    }

    /** True when the player took over the sound (the caller then drops the notification's own). */
    public boolean playSound(Notification notification, boolean needVibrate) {
        return false;
    }
}
