/* Stand-in for the WindVane web container core (outside code): the url scheme rewriter in use. */
package android.taobao.windvane.webview;

public class WVSchemeInterceptService {
    private static WVSchemeIntercepterInterface sIntercepter;

    public static void registerWVURLintercepter(WVSchemeIntercepterInterface intercepter) {
        sIntercepter = intercepter;
    }

    public static WVSchemeIntercepterInterface getWVSchemeIntercepter() {
        return sIntercepter;
    }
}
