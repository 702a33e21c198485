/*
 * Base class with empty callbacks, so subclasses override only the events they need.
 */
package android.taobao.windvane.webview;

public abstract class CoreEventAdapter {

	public void onUCCorePrepared() {}
	
	public void onCoreSwitch() {} //内核切换时调用
}
