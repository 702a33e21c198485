/*
 * Manages login to the IM SDK for two kits held by one process-wide instance: mIMKit for the
 * configured APP_KEY and mIMKitWw for the two fixed Ww app keys. initSDK must run first. Each
 * login path then builds or reuses its kit, attaches the shared connection listener and calls the
 * SDK login service. The OpenIM path prefers a token saved in shared preferences after an earlier
 * success. On failure it clears that token, fetches a new one-time token and retries up to five
 * times, counted in mTryTimes. Results go to callers, to monitoring, and out as local broadcasts
 * whose action names come from ImManager.
 */
package com.taobao.selvodor.im.helper;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.IYWP2PPushListener;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.YWLog;
import com.alibaba.mobileim.conversation.YWConversationConfig;
import com.alibaba.mobileim.login.IYWConnectionListener;
import com.alibaba.mobileim.login.YWLoginState;
import com.alibaba.mobileim.login.YWPwdType;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.tcms.env.YWEnvType;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.im.IMAppProperties;
import com.taobao.selvodor.im.base.ImLoginCallback;
import com.taobao.selvodor.utils.MotuHelper;
import com.taobao.diandian.util.TaoLog;
import com.taobao.login4android.Login;
import com.taobao.login4android.login.InternalTokenCallback;

import java.util.HashMap;
import java.util.Map;

public class ImLoginHelper {

	public static YWEnvType sEnvType = YWEnvType.TEST;

	private static ImLoginHelper sInstance = new ImLoginHelper();

	/**
	 * Error code that the three-argument login passes to callbacks both for an empty user id and
	 * for a login already in progress on the same kit.
	 */
	public final static int ERROR_CODE_LOADING = -1223;
	
	/**
	 * Must be assigned before initSDK runs, since YWAPI.init and every OpenIM kit built through
	 * initIMKit(String) use it.
	 */
	public static String APP_KEY;

	public final static String APP_KEY_WW = "cntaobao";
	public final static String APP_KEY_WW_QIANNIU = "cnhhupan";
	
	
	public final static String APP_KEY_PATIENT = "YOUR_PATIENT_APP_KEY";//患者端openImAppkey

	public final static String APP_KEY_DOCTOR = "YOUR_DOCTOR_APP_KEY";//医生端openImAppkey

	public final static String APP_KEY_STORE = "YOUR_STORE_APP_KEY";//药店端openImAppkey

	public final static String APP_KEY_B2B = "YOUR_B2B_APP_KEY";

    /**
     * Paired with APP_KEY_B2B in initLocalAppKeysInfo and registered with the SDK as that key's
     * local mapping.
     */
    public final static String APP_KEY_PREFIX_B2B = "ic13h699";
	
	private Application mApp;

	public static ImLoginHelper getInstance() {
		return sInstance;
	}

	private YWIMKit mIMKit;
	private YWIMKit mIMKitWw;
	private IYWP2PPushListener mIYWP2PPushListener;
	private YWConnectionListenerImpl mYWConnectionListenerImpl = new YWConnectionListenerImpl();
	private boolean isInitYWAPI = false;

	public YWIMKit getIMKit() {
		return mIMKit;
	}

	public YWIMKit getIMKitWw() {
		return mIMKitWw;
	}

	/**
	 * Routes the two Ww keys (the values of APP_KEY_WW and APP_KEY_WW_QIANNIU) to the Ww kit. Any
	 * other key, null included, gets the OpenIM kit, which is still null before initIMKit runs.
	 */
	public YWIMKit getIMKit(String appKey) {
		if ("cntaobao".equals(appKey) || "cnhhupan".equals(appKey)) {
			return mIMKitWw;
		} else {
			return mIMKit;
		}
	}

	/**
	 * Creates the OpenIM kit on first use, or when the SDK reports no logged-in user or a
	 * different one; otherwise it keeps the current kit. For example, two calls with the same
	 * logged-in id reuse one instance. The listener, notification, conversation and profile setup
	 * after it runs on every call. userId must be non-null because toString is called on it.
	 */
	public void initIMKit(String userId, String appKey) {
		initLocalAppKeysInfo(appKey);
		if (mIMKit == null) {
			mIMKit = (YWIMKit) YWAPI.getIMKitInstance(userId.toString(), appKey);
		} else {
			String loginUserId = mIMKit.getIMCore().getLoginUserId();
			if (loginUserId == null || !loginUserId.equals(userId)) {
				mIMKit = (YWIMKit) YWAPI.getIMKitInstance(userId.toString(), appKey);
			}
		}
		addConnectionListener(mIMKit);
		NotificationInitHelper.init(mIMKit);
		ConversationHelper.getInstance().initConversation(mIMKit);
		UserProfileHelper.initProfileCallback(mIMKit);
		if (!isInitYWAPI && IMAppProperties.initAgooPushEnable) {
             isInitYWAPI = true;
		}

	}

	/**
	 * Same reuse rule as initIMKit, applied to the Ww kit, but without the profile callback setup.
	 */
	public void initIMKitWw(String userId, String appKey) {
		initLocalAppKeysInfo(appKey);
		if (mIMKitWw == null) {
			mIMKitWw = (YWIMKit) YWAPI.getIMKitInstance(userId.toString(), appKey);
		} else {
			String loginUserId = mIMKitWw.getIMCore().getLoginUserId();
			if (loginUserId == null || !loginUserId.equals(userId)) {
				mIMKitWw = (YWIMKit) YWAPI.getIMKitInstance(userId.toString(), appKey);
			}
		}
		addConnectionListener(mIMKitWw);
		NotificationInitHelper.init(mIMKitWw);
		ConversationHelper.getInstance().initConversation(mIMKitWw);
	}

	/**
	 * A null or empty userId returns before any kit is created, so mIMKit can stay null here.
	 */
	public void initIMKit(String userId) {
		String appKey = ImLoginHelper.APP_KEY;
		if (TextUtils.isEmpty(userId)) {
			return;
		}
		initIMKit(userId, appKey);

	}

	/**
	 * Only the B2B key gets a key-to-prefix mapping registered with the SDK; both kit initialisers
	 * call this before creating a kit. Other keys are ignored.
	 */
	public void initLocalAppKeysInfo(String appKey) {
		if (APP_KEY_B2B.equals(appKey)) {
			TaoLog.Logd("ImLogin", "nlogin initLocalAppKeysInfo:appkey=" + appKey + " prefix=" + APP_KEY_PREFIX_B2B);
	         Map<String, String> localAppKeyInfoMap = new HashMap<String, String>();
	         localAppKeyInfoMap.put(APP_KEY_B2B, APP_KEY_PREFIX_B2B);
	         AccountInfoTools.initLocalAppKeysInfo(localAppKeyInfoMap, WXConstant.APPID.APPID_OPENIM);
		}
	}

	/**
	 * Must run before any kit is created. It stores the application, turns off SDK error upload,
	 * log output and UT, then initialises YWAPI with APP_KEY.
	 */
	public void initSDK(Application application) {
		mApp = application;
		SysUtil.UPLOAD_ERROR_LOG = false;
		YWAPI.enableSDKLogOutput(false);
		YWChannel.setEnableInitUT(false);//关闭UT
		YWAPI.init(mApp, APP_KEY);

        //写死为不聚合
        YWConversationConfig.setConversationMerged(false);
	}

	public Application getApplication() {
		return mApp;
	}

	/**
	 * Broadcasts ACTION_IM_LOGIN_SUCCESS with state 1 only for the success state; every other
	 * state sends nothing.
	 */
	private void sendAutoLoginState(YWLoginState state) {
		if (state != YWLoginState.success) {
			return;
		}
		Intent jump = new Intent(ImManager.getInstance().ACTION_IM_LOGIN_SUCCESS);
		jump.putExtra("state", 1);
		LocalBroadcastManager.getInstance(YWChannel.getApplication()).sendBroadcast(jump);
	}

	/**
	 * Status goes under BUNDLE_LOGIN_STATUS. This class sends 1 after an OpenIM login succeeds and
	 * 2 after a logout succeeds.
	 */
	private void sendLoginState(int state) {
		Intent jump = new Intent(ImManager.getInstance().ACTION_IM_LOGIN_STATUS);
		jump.putExtra(ImManager.getInstance().BUNDLE_LOGIN_STATUS, state);
		LocalBroadcastManager.getInstance(YWChannel.getApplication()).sendBroadcast(jump);

	}

	private void sendReceiveMsg() {
		Intent jump = new Intent(ImManager.getInstance().ACTION_IM_RECEIVE_MSG);
		LocalBroadcastManager.getInstance(YWChannel.getApplication()).sendBroadcast(jump);
	}

	/**
	 * Uses the account nick as the IM user id and the current one-time token as the password. An
	 * empty nick fails at once with code -1 without touching the SDK. handleLoginFailure calls
	 * this method again after fetching a new token.
	 */
	public void login(final ImLoginCallback callback) {
		String userId = Login.getNick();
		if (TextUtils.isEmpty(userId)) {
			if (callback != null) {
				callback.onError(-1, "nikeName is null");
			}
			return;
		}
		String password = Login.getOneTimeToken();
		login(userId, password, callback);
	}

	/**
	 * Bound to the main looper; here it is used only to post the login success callback onto the
	 * UI thread.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}

	};
	/**
	 * Counts failed OpenIM attempts for handleLoginFailure. It is reset only on passing TRY_TIMES,
	 * in loginOut and on a -3 disconnect, so a successful login does not clear it.
	 */
	private int mTryTimes = 0;
	private static final int TRY_TIMES = 5;

	/**
	 * Ensures the kit, rejects the call if that kit is already logging in, picks credentials, then
	 * calls the SDK. A non-empty saved token wins over password and switches the type from
	 * havana_token to token. For example, with both a saved token and a one-time token, the saved
	 * token is sent. If neither exists the call returns with no callback, and starts a retry only
	 * when an app session id exists.
	 */
	public void login(final String userId, final String password, final ImLoginCallback callback) {
		if (TextUtils.isEmpty(userId)) {
			if (callback != null) {
				callback.onError(ERROR_CODE_LOADING, "userId is null");
			}
			return;
		}
		initIMKit(userId);
		// 防止重复登录
		if (isLogining(mIMKit)) {
			if (callback != null) {
				callback.onError(ERROR_CODE_LOADING, "im is logining");
			}
			return;
		}
		if (mIMKit == null)
			return;
		YWPwdType pwdType = YWPwdType.havana_token;
		String passWord = password;
		String wxToken = getWxToken();
		if (!TextUtils.isEmpty(wxToken)) {
			pwdType = YWPwdType.token;
			passWord = wxToken;
		}
		if (TextUtils.isEmpty(passWord)) {
			if (!TextUtils.isEmpty(Login.getSid())) {
				handleLoginFailure(userId, "password is null", callback);
			}
			return;
		}
		YWLoginParam param = YWLoginParam.createLoginParam(userId, passWord);
		param.setPwdType(pwdType);
		mIMKit.getLoginService().login(param, new IWxCallback() {
			@Override
			public void onSuccess(final Object... objects) {
				MotuHelper.getInstance().commitSuccess("Login", "OpenImLogin");
				// The caller's callback runs on the main thread, while handleLoginSuccess runs
				// right away on the SDK callback thread, so the token save and status broadcast
				// can happen before the callback.
				mHandler.post(new Runnable() {
					public void run() {
						if (callback != null) {
							callback.onSucess(objects);
						}
					}
				});
				handleLoginSuccess();
			}

			@Override
			public void onProgress(int i) {

			}

			@Override
			public void onError(int errCode, String description) {
				// The caller gets onError for every failed attempt, including each retry that
				// handleLoginFailure starts, so one login call can report several errors.
				MotuHelper.getInstance().commitFail("Login", "OpenImLogin", String.valueOf(errCode), description);
				if (callback != null) {
					callback.onError(errCode, description);
				}
				// 登录失败，刷新sid
				handleLoginFailure(userId, description, callback);
			}

		});

	}
	
    /**
     * True only while the kit's core is in the logining state; a null kit or core counts as not
     * logging in.
     */
    private boolean isLogining(YWIMKit imKit){
        boolean isLoging = false;
        if(imKit != null && imKit.getIMCore() != null && imKit.getIMCore().getLoginState() == YWLoginState.logining){
            isLoging = true;
        }
        return isLoging;
    }

	/**
	 * Sends the given token as a havana_token on server type 0. Unlike the OpenIM path it has no
	 * saved-token preference, no retry and no status broadcast. An empty userId returns without
	 * any callback.
	 */
	public void loginWwImpl(String userId, String password, final ImLoginCallback callback) {
		if (TextUtils.isEmpty(userId)) {
			return;
		}
		initIMKitWw(userId, APP_KEY_WW);

		if (isLogining(mIMKitWw)) {
			if (callback != null) {
				callback.onError(ERROR_CODE_LOADING, "im is logining");
			}
			return;
		}

		YWPwdType pwdType = YWPwdType.havana_token;
		String passWord = password;

		YWLoginParam param = YWLoginParam.createLoginParam(userId, passWord);
		param.setPwdType(pwdType);
		param.setServerType(0);
		mIMKitWw.getLoginService().login(param, new IWxCallback() {
			@Override
			public void onSuccess(Object... results) {
				if (callback != null) {
					callback.onSucess(results);
				}
			}

			@Override
			public void onProgress(int progress) {

			}

			@Override
			public void onError(int errCode, String description) {
				if (callback != null) {
					callback.onError(errCode, description);
				}
			}

		});
	}
	
	/**
	 * Clears the one-time token so applyToken fetches a fresh one, then logs in the Ww kit with
	 * the current nick. If the token request fails, only a monitoring failure is recorded and
	 * callback hears nothing.
	 */
	public void loginWw(final ImLoginCallback callback) {
		Login.setOneTimeToken(null);
		Login.applyToken(new InternalTokenCallback() {

			@Override
			public void onSucess(String token) {
				MotuHelper.getInstance().commitSuccess("Login", "WWLogin");
				loginWwImpl(Login.getNick(), token, callback);
			}

			@Override
			public void onFail(String errCode, String desc) {
				MotuHelper.getInstance().commitFail("Login", "WWLogin", errCode, desc);
			}
		});
	}
	
	/**
	 * Saves the SDK login token so the next login can send it instead of a one-time token; this
	 * runs only after an OpenIM success, when mIMKit is set.
	 */
	private void handleLoginSuccess() {
		saveWxToken(mIMKit.getIMCore().getLoginToken());
		sendLoginState(1);
	}

	/**
	 * With mTryTimes at 5, the next failure makes it 6, resets it to 0 and stops. Failures 1 to 5
	 * each clear the saved token, which forces the next attempt onto a one-time token. They retry
	 * through login(callback) only when a session id exists and a new token is granted; a failed
	 * token request ends the chain.
	 */
	private void handleLoginFailure(final String userId, String desc, final ImLoginCallback callback) {
		++mTryTimes;
		if (mTryTimes > TRY_TIMES) {
			mTryTimes = 0;
			return;
		}
		// sid有效时重新申请一次性token后再登录
		clearWxToken();
		if (!TextUtils.isEmpty(Login.getSid())) {
			Login.setOneTimeToken(null);
			Login.applyToken(new InternalTokenCallback() {

				@Override
				public void onSucess(String token) {
					login(callback);
				}

				@Override
				public void onFail(String errCode, String errDesc) {
				}
			});
		}
	}

	/**
	 * The three token helpers share the Wx_share file and the Wx_token key; storing null makes
	 * getWxToken return null again.
	 */
	private void saveWxToken(String token) {
		SharedPreferences pref = GlobalConfig.getApplication().getSharedPreferences("Wx_share", Context.MODE_PRIVATE);
		pref.edit().putString("Wx_token", token).commit();
	}

	private String getWxToken() {
		SharedPreferences pref = GlobalConfig.getApplication().getSharedPreferences("Wx_share", Context.MODE_PRIVATE);
		return pref.getString("Wx_token", null);
	}

	private void clearWxToken() {
		SharedPreferences pref = GlobalConfig.getApplication().getSharedPreferences("Wx_share", Context.MODE_PRIVATE);
		pref.edit().putString("Wx_token", null).commit();
	}

	/**
	 * Removing before adding keeps the shared listener registered once per core, even though kit
	 * init runs on every login.
	 */
	private void addConnectionListener(YWIMKit kit) {
		if (kit == null)
			return;
		YWIMCore imCore = kit.getIMCore();
		imCore.removeConnectionListener(mYWConnectionListenerImpl);
		imCore.addConnectionListener(mYWConnectionListenerImpl);
	}

	/**
	 * Only a successful OpenIM logout clears the saved token and user info, broadcasts status 2
	 * and logs out conversations. The Ww kit is logged out afterwards with no callback, whatever
	 * the OpenIM result. When mIMKit is null, neither kit is logged out and the callback is never
	 * called.
	 */
	public void loginOut(final ImLoginCallback callback) {
		mTryTimes = 0;
		//退出帐号登录
		if(mIMKit == null) {
			return ;
		}
		IYWLoginService loginService = mIMKit.getLoginService();
		if (loginService != null) {
			loginService.logout(new IWxCallback() {

				@Override
				public void onSuccess(Object... results) {
					if (callback != null) {
						callback.onSucess(results);
					}
					clearWxToken();
					// 清除个人信息
					UerInfoHelper.getInstance().clearData();
					// 广播登录状态变更
					sendLoginState(2);
					ConversationHelper.getInstance().logoutOnConvcersation();
					isInitYWAPI = false;
				}

				@Override
				public void onProgress(int progress) {

				}

				@Override
				public void onError(int errCode, String description) {
					if (callback != null) {
						callback.onError(errCode, description);
					}
				}

			});
		}

		if (mIMKitWw != null) {
			IYWLoginService loginServiceWw = mIMKitWw.getLoginService();
			if (loginServiceWw != null) {
				loginServiceWw.logout(null);
			}
		}
	}

	/**
	 * 判断是否登录OpenIM
	 */
	public boolean isOpenImLogin() {
		return isAccountLogin(mIMKit);
	}

	public boolean isWwLogin() {
		return isAccountLogin(mIMKitWw);
	}

	/**
	 * Requires both an app session id and the SDK success state, so a kit still connected after
	 * the app session ends counts as logged out.
	 */
	public boolean isAccountLogin(YWIMKit kit) {
		if (kit != null && !TextUtils.isEmpty(Login.getSid()) && kit.getIMCore() != null
				&& kit.getIMCore().getLoginState() == YWLoginState.success) {
			return true;
		}
		return false;
	}


	/**
	 *
	 * 当前SID登录用户与指定appKey对应用户是否一致
	 */
	public boolean checkAccountSameForOpenConversation(final Context ctx, final String nickName, final String appkeyFinal) {
		// Returns true when the kit for this key is already logged in. Otherwise it starts the
		// matching login, returns false and opens the conversation later from the success
		// callback; login errors are ignored. appkeyFinal must be non-null because equals is
		// called on it.
		if (appkeyFinal.equals(APP_KEY_WW) || appkeyFinal.equals(APP_KEY_WW_QIANNIU)) {
			//阿里系
			if (!isWwLogin()) {
				loginWw(new ImLoginCallback() {
					@Override
					public void onSucess(Object... resultFlag) {
						OpenConversationHelper.getInstance().openConversation(ctx,nickName, appkeyFinal);
					}

					@Override
					public void onError(int resultCode, String description) {

					}
				});
				return false;
			}
		} else {
			//OpenIm系
			if (!isOpenImLogin()) {
				login(new ImLoginCallback() {
					@Override
					public void onSucess(Object... resultFlag) {
						OpenConversationHelper.getInstance().openConversation(ctx, nickName, appkeyFinal);
					}

					@Override
					public void onError(int resultCode, String description) {

					}
				});
				return false;
			}
		}
		return  true;
	}

	/**
	 * A single instance is registered on both kits, so disconnects from either kit arrive here.
	 */
	private class YWConnectionListenerImpl implements IYWConnectionListener {



		@Override
		public void onDisconnect(int errCode, String description) {  //连接断开
			// Code -3 resets the OpenIM retry count and broadcasts ACTION_IM_ACCOUNT_KICKOFF.
			// Every disconnect, whatever its code, is also reported as a monitoring failure.
			if (errCode == -3) {
				// 被踢下线
				mTryTimes = 0;
				YWLog.i("ImLoginHelper", "被踢下线");
				LocalBroadcastManager.getInstance(GlobalConfig.getApplication()).sendBroadcast(
						new Intent(ImManager.getInstance().ACTION_IM_ACCOUNT_KICKOFF));
			}
			MotuHelper.getInstance().commitFail("Login", "OpenImLogin", "onDisconnect", "arg0=" + errCode + "|arg1=" + description);
		}

		@Override
		public void onReConnected() {
			//连接断开后，如果需要在重新连接成功后通知用户或者更新界面等，可以使用该回调

		}

		@Override
		public void onReConnecting() {
			//当连接断开后、sdk已经开启自动重连机制时，会回调该接口，可以在该接口中进行一些通知界面之类的操作

		}
	}

}
