/*
 * Contract for turning one URL string into a rewritten URL string.
 */
package android.taobao.windvane.webview;

public interface UrlRewriter {
  public String rewrite(final String url);
}
