/*
 * Declares a WindVane plugin whose execute returns false for every action, so the bridge treats
 * each call to it as unhandled. It defines result codes 0 and -1, the keys code and msg, message
 * texts, action names such as doAuth and gateway, and MTOP request keys. It also has fields for a
 * progress dialog, an authorization window and an access token that starts out null.
 */
package com.tmall.wireless.webview.plugins.isv;

import android.app.ProgressDialog;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

public class TMIsvAuth extends WVApiPlugin {

	private static final String TAG = "TMIsvAuth";

	public static final int CODE_OK = 0;
	public static final int CODE_ERROR = -1;

	public static final String CODE = "code";
	public static final String MESSAGE = "msg";

	public static final String MSG_ISV_SUCESS = "授权成功！";
	public static final String MSG_ISV_FAILED = "授权失败！";
	public static final String MSG_ISV_LOGIN_FAILED = "授权时登陆失败！";
	public static final String MSG_ISV_HASDOAUTH = "用户之前已授权！";
	public static final String MSG_ISV_INFO_LOADING = "正在请求授权...";
	public static final String MSG_ISV_INFO_FAILED = "获取授权提示信息失败！";

	private static final String ACTION_DOAUTH = "doAuth";
	private static final String ACTION_SERVER = "server";
	private static final String ACTION_GATEWAY = "gateway";
	private static final String ACTION_MTOP_SERVER = "mtopServer";

	private static final String MTOP_API = "api";
	private static final String MTOP_PARAM = "param";
	private static final String MTOP_POST = "post";
	private static final String MTOP_ECODE = "ecode";

	private static final String MTOP_UA = "ua";
	private static final String MTOP_VERSION = "v";

	private ProgressDialog progress;
	private TMAuthWindow authWindow;

	private String accessToken = null;

	@Override
	public boolean execute(String action, String params, WVCallBackContext callback) {
		return false;
	}
}
