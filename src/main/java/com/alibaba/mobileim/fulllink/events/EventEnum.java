package com.alibaba.mobileim.fulllink.events;

/**
 * The kinds of app event, by type and sub-type as the AppEvent table stores them.
 */
public enum EventEnum {
    UNKNOWN(0, 0, "unknown"),
    APP_START(1, 0, "app start"),
    APP_FOREGROUND(1, 1, "app foreground"),
    APP_BACKGROUND(1, 2, "app background"),
    LOGIN(2, 0, "login"),
    LOGOUT(2, 1, "logout");

    private final int eventType;
    private final int eventSubType;
    private final String desc;

    EventEnum(int eventType, int eventSubType, String desc) {
        this.eventType = eventType;
        this.eventSubType = eventSubType;
        this.desc = desc;
    }

    public int getEventType() {
        return eventType;
    }

    public int getEventSubType() {
        return eventSubType;
    }

    public String getDesc() {
        return desc;
    }

    /** The kind stored under the pair, UNKNOWN for a pair no kind has. */
    public static EventEnum valueOf(int eventType, int eventSubType) {
        for (EventEnum e : values()) {
            if (e.eventType == eventType && e.eventSubType == eventSubType) {
                return e;
            }
        }
        return UNKNOWN;
    }
}
