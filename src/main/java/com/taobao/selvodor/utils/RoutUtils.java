/*
 * Starts activities inside the app, either by class or by package and class name, and can open a
 * URL in BrowserActivity with an extra query flag. Each switchPanel variant first copies an
 * optional bundle into the intent and then picks which context starts it. A non-null context other
 * than the application context starts the activity directly. Null or the application context falls
 * back to the application context with FLAG_ACTIVITY_NEW_TASK, because a non-activity context
 * needs a new task to launch an activity.
 */
package com.taobao.selvodor.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.webview.BrowserActivity;
import com.taobao.diandian.util.AHLog;

/**
 * 路由器以及页面跳转之类的
 */
public class RoutUtils {
	private static final String TAG = "RoutUtils";

	/**
	 * Extra key under which the target URL is handed to BrowserActivity.
	 */
	public static final String URL_EXTRA_KEY = "url";

	/**
	 * 打开网页(去掉分享icon)
	 * @param context context
	 * @param url htmlUrl
	 */
	public static void openWebPageWithoutShareIcon(Context context, String url) {
		try {
			Uri data = Uri.parse(url);
			Uri.Builder builder = data.buildUpon();
			// Keeps the existing query and appends the flag, so a query of a=b becomes
			// a=b&hideNaviBarRightItem=1; a parse or start failure is only printed, not rethrown.
			builder.appendQueryParameter("hideNaviBarRightItem", "1");
			String realUrl = builder.build().toString();

			Bundle bundle = new Bundle();
			bundle.putString(URL_EXTRA_KEY, realUrl);
			switchPanel(context, BrowserActivity.class, bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 同一个应用内不同Acvitiy之间的切换
	 *
	 * @param context
	 * @param clazz
	 * @param bundle
	 */
	public static void switchPanel(Context context, Class<?> clazz, Bundle bundle) {
		// The component is resolved against the application context, whichever context ends up
		// starting it.
		Intent intent = new Intent(GlobalConfig.getApplication().getApplicationContext(), clazz);
		AHLog.Logd(TAG, clazz.getName());
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		if (context != GlobalConfig.getApplication().getApplicationContext() && context != null) {
			context.startActivity(intent);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			GlobalConfig.getApplication().getApplicationContext().startActivity(intent);
		}
	}

	/**
	 * 按包名和类名跳转页面
	 *
	 * @param context
	 * @param pkgName
	 * @param serActivityName
	 */
	public static void switchPanel(Context context, String pkgName, String serActivityName) {
		switchPanel(context, pkgName, serActivityName, null);
	}

	/**
	 * 按包名和类名跳转页面，可附带参数
	 *
	 * @param context
	 * @param pkgName
	 * @param serActivityName
	 * @param bundle
	 */
	public static void switchPanel(Context context, String pkgName, String serActivityName,
	                               Bundle bundle) {
		Intent intent = new Intent();
		intent.setClassName(pkgName, serActivityName);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		if (context != GlobalConfig.getApplication().getApplicationContext() && context != null) {
			context.startActivity(intent);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			GlobalConfig.getApplication().getApplicationContext().startActivity(intent);
		}
	}

	/**
	 * 进入测试页面
	 */

	public static void gotoTestActivity() {
		Context appContext = GlobalConfig.getApplication();
		Intent intent = new Intent();
		// The class name is resolved inside this app's package; FLAG_ACTIVITY_NEW_TASK is needed
		// because the starter is the application context, not an activity.
		intent.setClassName(appContext, "com.briretec.debug_tools.activity.TestMainActivity");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		appContext.startActivity(intent);
	}
}
