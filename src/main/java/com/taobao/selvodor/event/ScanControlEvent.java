/*
 * Carries an integer scan-control code; EVENT_TYPE_FINISH is its one named value.
 */
package com.taobao.selvodor.event;

public class ScanControlEvent {
    public static final int EVENT_TYPE_FINISH = 1;
    public int eventType = 0;

    public ScanControlEvent(int eventType) {
        this.eventType = eventType;
    }
}
