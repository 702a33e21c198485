/*
 * Device and API level checks used around WebView setup, plus a reflective reset of the
 * accessibility manager state on API 17.
 */
package android.taobao.windvane.webview;

import android.content.Context;
import android.os.Build;
import android.view.accessibility.AccessibilityManager;

import java.lang.reflect.Method;

public final class WebViewWorkarounds {

	public static boolean isBuggySamsungDevice() {
		int version = android.os.Build.VERSION.SDK_INT;
		
		boolean modelMatch = false;
		// Both the model substring and the exact lowercase manufacturer must match; a null field
		// simply leaves the match false.
		if (Build.MODEL != null && Build.MODEL.contains("GT-I95")) {
			if (Build.MANUFACTURER != null && Build.MANUFACTURER.equals("samsung")) {
				modelMatch = true;
			}
		}
		boolean systemVersionMatch = false;
		// Only API level 18 counts, so the result is true just for these models on that exact
		// level.
		if (version == 18) {
			systemVersionMatch = true;
		}
		return modelMatch && systemVersionMatch; 
	}
	
	/**
	 * 在API 17上，若AccessibilityManager已启用，通过反射将其状态设为0
	 */
	public static void fixAccessibilityState(Context context) {
		if (android.os.Build.VERSION.SDK_INT == 17 && context != null) {
			try {
				Object object = context.getSystemService(Context.ACCESSIBILITY_SERVICE);
				AccessibilityManager manager = (AccessibilityManager)object;
				// When accessibility is disabled, the state is left untouched.
				if (!manager.isEnabled()) {
					return ;
				}
				// getDeclaredMethod searches only the runtime class, not its superclasses; a
				// missing method, a failed cast or a failed invoke lands in the catch block, which
				// ignores it.
				Method setStateMethod = manager.getClass().getDeclaredMethod("setState", int.class);
				setStateMethod.setAccessible(true);
				setStateMethod.invoke(manager, 0x0);	
			} catch (Throwable ex) {
			}
		}
	}
	
}
