/*
 * Marker interface that declares no methods, so implementers provide nothing.
 */
package android.taobao.windvane.webview;

public interface CoreListener {
	
}
