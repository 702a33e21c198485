/* Stand-in for the Atlas container (outside code, a host runtime): the class whose loader holds the app. */
package android.taobao.atlas.framework;

public class Atlas {
}
