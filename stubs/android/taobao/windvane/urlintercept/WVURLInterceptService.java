/* Stand-in for the WindVane web container core (outside code): the url intercepter in use. */
package android.taobao.windvane.urlintercept;

public class WVURLInterceptService {
    private static WVURLIntercepterInterface sIntercepter;

    public static void registerWVURLIntercepter(WVURLIntercepterInterface intercepter) {
        sIntercepter = intercepter;
    }

    public static WVURLIntercepterInterface getWVURLIntercepter() {
        return sIntercepter;
    }
}
