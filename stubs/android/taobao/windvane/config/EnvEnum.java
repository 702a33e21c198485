/* Stand-in for the WindVane web container core (outside code): the server environment. */
package android.taobao.windvane.config;

public enum EnvEnum {
    ONLINE, PRE, DAILY
}
