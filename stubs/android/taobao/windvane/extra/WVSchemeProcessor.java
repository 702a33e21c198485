/* Stand-in for the WindVane web container core (outside code): the default scheme rewriter: a
 * scheme-relative url ("//host/path") is loaded over https. */
package android.taobao.windvane.extra;

import android.taobao.windvane.webview.WVSchemeIntercepterInterface;

public class WVSchemeProcessor implements WVSchemeIntercepterInterface {
    @Override
    public String dealUrlScheme(String url) {
        if (url != null && url.startsWith("//")) {
            return "https:" + url;
        }
        return url;
    }
}
