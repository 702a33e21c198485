/* Stand-in for the WindVane web container core (outside code): hears container events by id. */
package android.taobao.windvane.service;

public interface WVEventListener {
    /** Non-null to claim the event. */
    Object onEvent(int id, Object... args);
}
