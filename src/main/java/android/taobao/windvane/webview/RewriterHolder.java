/*
 * Holds one static UrlRewriter; each set replaces the previous one, and get returns null until one
 * is set.
 */
package android.taobao.windvane.webview;

public final class RewriterHolder {
	
	private static UrlRewriter rewriter;
	
	public static void setRewriter(UrlRewriter rewriter) {
		RewriterHolder.rewriter = rewriter;
	}
	
	public static UrlRewriter getRewriter() {
		return rewriter;
	}
}
