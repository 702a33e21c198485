/* Stand-in for the WindVane web container core (outside code): rewrites a url scheme before loading. */
package android.taobao.windvane.webview;

public interface WVSchemeIntercepterInterface {
    String dealUrlScheme(String url);
}
