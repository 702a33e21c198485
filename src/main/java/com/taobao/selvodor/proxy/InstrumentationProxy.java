/*
 * Wraps an Instrumentation so that each activity launch through execStartActivity is first
 * described as text and then forwarded to the wrapped instance. The text covers the sender, the
 * target class, the action and all extras. It goes to the debug float window and the log. The real
 * hidden method is reached by reflection on the wrapped instance, and any failure is shown as a
 * toast and rethrown unchecked.
 */
package com.taobao.selvodor.proxy;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.taobao.selvodor.tools.DebugToolsWindow;
import com.briretec.client.uitils.MessageUtils;
import com.taobao.diandian.util.TaoLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class InstrumentationProxy extends Instrumentation {
	public static final String TAG = "SELVODOR_DEBUG_TOOL_INSTRUMENTATIONPROXY";
	public static final String EXEC_START_ACTIVITY = "execStartActivity";
	/**
	 * The wrapped instance; every launch is forwarded to it, so it must not be null when a launch
	 * happens.
	 */
	public Instrumentation oldInstrumentation;

	public InstrumentationProxy(Instrumentation instrumentation) {
		oldInstrumentation = instrumentation;
	}

	/**
	 * Has the same parameter list as the hidden Instrumentation method it forwards to, and returns
	 * whatever that call returns.
	 */
	public ActivityResult execStartActivity(Context from, IBinder contextThread, IBinder token, Activity target,
			Intent intent, int requestCode, Bundle options) {
		ActivityResult result = null;
		try {
			StringBuilder intentInfo = new StringBuilder();
			intentInfo.append("from = [" + from + "], \r\n");
			if (intent != null) {
				if (intent.getComponent() != null) {
					intentInfo.append("current = [" + intent.getComponent().getClassName() + "]\r\n");
				}
				if (intent.getAction() != null) {
					intentInfo.append("action = [" + intent.getAction() + "]\r\n");
				}
				String bundleData = getBundleData(intent, options);
				if (!TextUtils.isEmpty(bundleData)) {
					intentInfo.append("Bundle {\r\n" + bundleData + "}");
				}
			}

			// Launches with that action, or with a null intent, are still forwarded but are
			// neither shown nor logged.
			if (intent != null && !"com.alipay.mobilepay.android".equals(intent.getAction())) {
				DebugToolsWindow.getInstance().addFloatWindowInfo(intentInfo.toString());
				TaoLog.Logd(TAG, intentInfo.toString());
			}

			// execStartActivity is hidden, so it is called on the original instrumentation through reflection
			Method execStartActivityMethod = Instrumentation.class.getDeclaredMethod(EXEC_START_ACTIVITY, Context.class, 
					IBinder.class, IBinder.class, Activity.class, Intent.class, int.class, Bundle.class);
        	execStartActivityMethod.setAccessible(true);
        	result = (ActivityResult) execStartActivityMethod.invoke(oldInstrumentation, from, contextThread, token,
                target, intent, requestCode, options);
		} catch (Exception e) {
			// show the failure, then pass it on to the caller
			MessageUtils.showToast("execStartActivity=" + e.getMessage());
			// InvocationTargetException wraps what the real method threw, so unwrapping lets the
			// caller see the same runtime exception or Error it would get without the proxy.
			// Checked causes such as NoSuchMethodException come back wrapped in a
			// RuntimeException.
			Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new RuntimeException(cause);
		}
		return result;
	}

	/**
	 * Lists the options entries first and then the intent extras, one per line. Extras get their
	 * simple class name appended, and extras with null values are skipped. For example, extras
	 * {id=5} give "       id => 5(Integer)\r\n". Returns "" when both sources are null or empty,
	 * so the caller leaves out the Bundle block.
	 */
	public String getBundleData(Intent intent, Bundle bundle) {
		String result = "";
		if (bundle != null) {
			// 遍历所有的键
			for (String key : bundle.keySet()) {
				result += ("       " + key + " => " + bundle.get(key) + "\r\n");
			}
		}

		if (intent != null && intent.getExtras() != null) {
			Bundle data = intent.getExtras();
			for (String key : data.keySet()) {
				Object obj = data.get(key);
				if (obj != null) {
					String simpleName = obj.getClass().getSimpleName();
					result += ("       " + key + " => " + obj + "(" + simpleName + ")\r\n");
				}
			}
		}
		return result;
	}
}
