/*
 * Event wrapping one EventType value that tells the home screen which action to take; the type is
 * fixed at construction.
 */
package com.taobao.selvodor.eventBus;

public class HomeFragmentEvent {
    private EventType mEventType;

    public HomeFragmentEvent(EventType eventType) {
        mEventType = eventType;
    }

    public EventType getEventType() {
        return mEventType;
    }

    public static enum EventType {
        ShowNewsConfigDialog,
        NotifyToRequest,
        NotifyToRequestAtOnce,
        NotifyNews,
        LoadCacheFinish,
        GotoFamilyDoctor,
        CheckSignedDoctor;
    }
}
