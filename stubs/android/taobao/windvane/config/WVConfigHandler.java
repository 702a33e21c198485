/* Stand-in for the WindVane web container core (outside code): receives the config of one name. */
package android.taobao.windvane.config;

public abstract class WVConfigHandler {
    public abstract void update(String config);
}
