/*
 * Wraps the push and long-connection library behind one lazily created singleton and static
 * helpers, so each call becomes a no-op or returns a default ("", false, online) when TCMSService
 * is not on the classpath. prepareTCMS is the setup path: it registers two broadcast receivers,
 * maps the environment, and starts the push manager with a listener. That listener handles control
 * strings in custom push data and forwards all other data and status changes to every PushListener
 * in sPushListenerSet. Client-id updates are stored in IMChannel.sClientId at once, then reported
 * to the TCMS service after a 3-second debounce on a private handler thread. Static state shared
 * across threads is the listener set, which is guarded by its own lock, the last server-time
 * offset and the custom data listener.
 */
package com.alibaba.mobileim.xplugin.tcms;

import android.app.Application;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.service.DataNetworkManager;
import com.alibaba.mobileim.channel.service.InetIO;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.tcms.LogMonitorListener;
import com.alibaba.tcms.LogMonitorManager;
import com.alibaba.tcms.PushListener;
import com.alibaba.tcms.TCMResult;
import com.alibaba.tcms.VConnManager;
import com.alibaba.tcms.XPushManager;
import com.alibaba.tcms.XPushNotifyMessage;
import com.alibaba.tcms.client.ClientRegInfo;
import com.alibaba.tcms.client.SDKHelper;
import com.alibaba.tcms.client.ServiceChooseHelper;
import com.alibaba.tcms.env.EnvManager;
import com.alibaba.tcms.env.TcmsEnvType;
import com.alibaba.tcms.env.YWEnvManager;
import com.alibaba.tcms.env.YWEnvType;
import com.alibaba.tcms.notice.PushNotificationManager;
import com.alibaba.tcms.service.TCMSService;
import com.alibaba.tcms.service.XPushMessageHandleService;
import com.alibaba.tcms.track.CrashHandler;
import com.alibaba.tcms.util.TcmsCheckVersion;
import com.alibaba.tcms.utils.PushLog;
import com.alibaba.tcms.vconn.ChannelConnectionListener;
import com.alibaba.wxlib.log.CustomLog;
import com.alibaba.wxlib.log.LimitQueue;
import com.alibaba.wxlib.log.LogHelper;
import com.alibaba.wxlib.log.LogUpload;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.SysUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

public class TcmsOperWrapper {

	private static final String TAG = "TcmsOperWrapper";
	private HandlerThread handlerThread;
	/**
	 * Set once at class load; every other method checks it before touching the push library, which
	 * keeps callers working when that library is absent.
	 */
	private static boolean isNeedTcms;
	static {
		try {
			// Class.forName either returns a class or throws, so success always yields true and
			// only ClassNotFoundException yields false.
			Class<?> pushClass = Class
					.forName("com.alibaba.tcms.service.TCMSService");
			isNeedTcms = (null != pushClass);
		} catch (ClassNotFoundException e) {
			isNeedTcms = false;
		}
	}
	/**
	 * Last offset in milliseconds sent to the TCMS service; it starts at 0, so a first computed
	 * offset of exactly 0 is never sent.
	 */
	private static int sTimeOffset;
	/**
	 * Handles the XPush enable broadcast; any exception is swallowed, so a malformed intent simply
	 * leaves the stored status unchanged.
	 */
	static class TcmsActionBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			WxLog.d(TAG, "action: " + intent.getAction());
			try {
				if ("com.alibaba.mobileim.TCMS_NOTIFY_XPUSH_ENABLE_ACTION".equals(intent.getAction())) {
					ClientRegInfo info = ServiceChooseHelper
							.chooseService(context, true);
					// Only the app chosen by ServiceChooseHelper may change the status; a missing
					// tcms_action_from extra makes equals false, so the broadcast is ignored.
					if (info == null
							|| !info.appname.equals(intent
									.getStringExtra("tcms_action_from"))) {
						return;
					}
					// A missing extra reads as 0, which counts as disabled: the rely flag is
					// cleared and a monitoring counter is committed.
					int enable = intent.getIntExtra("xpush_enable_status", 0);
					if (PushManager.isRelyOnXPush()){
						InetIO.getInstance().notifyXPushEnableWrapper(enable);
						PushManager.setRelyOnXPush(enable == 1 ? true : false);
					}
					if(enable != 1){
						AppMonitorWrapper.counterCommit("XPush", "XPushRely", String.valueOf(enable), 1.0);
					}
					// The status is persisted even when the app does not rely on XPush.
					IMPrefsTools.getPreferences(SysUtil.sApp, "xpush_status").edit().putInt("xpushStatus", enable).apply();
				}
			} catch (Throwable e) {
			}
		}
	}

	/**
	 * Applies a channel number sent by broadcast, but only when the PackageName extra names this
	 * app; an intent with no action throws inside the try and is only logged.
	 */
	static class InternalBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (intent != null
						&& intent.getAction().equals(
								"ChannelNoAction")) {
					String ChannelNo = intent
							.getStringExtra("ChannelNo");
					String PackageName = intent
							.getStringExtra("PackageName");
					if (context.getPackageName().equals(PackageName)) {
						WxLog.d(TAG, "receive ChannelNo in InternalBroadcastReceiver:"
								+ ChannelNo + ", from:" + PackageName);
						InetIO.getInstance().java_nsetChannelNo(ChannelNo);
					}
				}
			} catch (Throwable e) {
				WxLog.e(TAG, e.getMessage());
			}
		}
	}

	/**
	 * Receives only the "activeim" keep-alive push; when it is null, that push is dropped without
	 * changing the foreground state.
	 */
	private static CustomPushDataListener mCustomDataListener;
	public interface CustomPushDataListener {
		void onCustomPushData(String data);
	}
	public static void setCustomDataListener(CustomPushDataListener listener) {
		mCustomDataListener = listener;
	}

	/**
	 * Holder idiom: the instance is created on the first getInstance call, and class loading makes
	 * that creation thread-safe.
	 */
	private static class TcmsOperWrapperHolder {
		private static TcmsOperWrapper instance = new TcmsOperWrapper();
	}

	public String getDeviceId() {
		if(isNeedTcms)
		return XPushManager.getInstance().getDeviceId();
		else return "";
	}

	public void startService(Context context) {
		if (isNeedTcms)
			ServiceChooseHelper.startService(context, "");
	}

	public void dump(String prefix) {
		if (isNeedTcms)
			VConnManager.getInstance().dump(prefix);
	}

	public void requireTcmsStatus() {
		if (isNeedTcms)
			VConnManager.getInstance().requireTcmsStatus();
	}

	public void setTcmsCrashHandlerEnable(boolean enable) {
		if (isNeedTcms)
			CrashHandler.getInstance().setEnable(enable);
	}

	public boolean isTcmsCrashHandlerEnable() {
		if (isNeedTcms)
			return CrashHandler.getInstance().isEnable();
		else {
			return false;
		}
	}

	/**
	 * Listeners fed by the push callbacks; every read or change synchronizes on the set itself,
	 * and because it is a HashSet, adding the same listener twice keeps one entry.
	 */
	private static final Set<PushListener> sPushListenerSet = new HashSet<PushListener>();

	public static TcmsOperWrapper getInstance() {
		return TcmsOperWrapperHolder.instance;
	}

	public boolean isNeedTcmsOperation() {
		return isNeedTcms;
	}

	public static void doCheck(String appKey) {
		if (isNeedTcms)
			TcmsCheckVersion.doCheck(appKey);
	}

	public static void addExtraInfo(String info) {
		if (isNeedTcms)
			XPushManager.addExtraInfo(info);
	}

	/**
	 * Clears the notifications whose ids PushManager collected, so pushes shown before login do
	 * not linger.
	 */
	public static void afterLoginSuccess() {
		Set<Integer> notifyIdSet = PushManager.getNotifyIdSet();
		cancelNotification(notifyIdSet);
	}

	public static void cancelNotification(Set<Integer> notifyIdSet) {
		if (isNeedTcms)
			PushNotificationManager.getInstance(SysUtil.sApp)
					.cancelAllNotifications(SysUtil.sApp.getPackageName(),
							notifyIdSet);
	}

	public static void cancelAllNotification() {
		if (isNeedTcms)
			PushNotificationManager.getInstance(SysUtil.sApp)
					.cancelAllNotifications(SysUtil.sApp.getPackageName());
	}

	/**
	 * serverTime is in seconds; for example, serverTime 1000 with a current time of 999000 ms
	 * gives diff 1000. The int cast keeps only 32 bits, so offsets beyond about ±24.8 days wrap.
	 * Nothing is sent if the offset is unchanged, which avoids repeated service starts.
	 */
	public static void updateServerTimeToTcms(long serverTime) {
		if (isNeedTcms) {
			// serverTime为秒，偏移量按毫秒计算
			int diff = (int) ((serverTime * 1000L) - System.currentTimeMillis());
			if (diff != sTimeOffset) {
				sTimeOffset = diff;
				Intent intent = new Intent("UpdateServerTime");
				intent.setComponent(new ComponentName(SysUtil.sApp, "com.alibaba.tcms.service.TCMSService"));
				intent.putExtra("UpdateServerTimeExtra",sTimeOffset);
				intent.setPackage(SysUtil.sApp.getPackageName());
				SysUtil.startServiceSafely(intent);
				WxLog.d(TAG, "更新服务端时间到tcms，偏移量:" + sTimeOffset);
			}
		}
	}

	// 针对华为手机做单独开启关闭push
	void enableHWPush(boolean enable) {
		if (isNeedTcms) {
			if (!enable) {
				XPushManager.getInstance().disableHWPush();
			} else {
				XPushManager.getInstance().enableHWPush();
			}
		}
	}
	
	// 针对小米手机做单独开启关闭push
	void enableXMPush(boolean enable) {
		if (isNeedTcms) {
			if (!enable) {
				XPushManager.getInstance().disableXMPush();
			} else {
				XPushManager.getInstance().enableXMPush();
			}
		}
	}

	public String getPrivateChannelNo() {
		if (isNeedTcms)
			return VConnManager.getInstance().getPrivateChannelNo();
		else {
			return "";
		}
	}

	/**
	 * The if has no braces, so the guard covers the whole synchronized block. Once a client id is
	 * known, adding a listener replays it to every registered listener, not only the new one. The
	 * size check is always true after add.
	 */
	static void addPushListener(PushListener listener) {
		if (isNeedTcms)
			synchronized (sPushListenerSet) {
				sPushListenerSet.add(listener);
				if (sPushListenerSet.size() > 0
						&& !TextUtils.isEmpty(IMChannel.sClientId)) {
					Iterator<PushListener> iterator = sPushListenerSet
							.iterator();
					while (iterator.hasNext()) {
						PushListener next = iterator.next();
						next.onClientIdUpdate(IMChannel.sClientId);
					}
				}
			}
	}

	public void unRegPublicClient(String appKey) {
		if (isNeedTcms)
			SDKHelper.unRegPublicClient(SysUtil.sApp, appKey);
	}

	/**
	 * A TCMS type that matches no branch, including null, falls back to online.
	 */
	public WXType.WXEnvType getWxEnvType() {
		if (!isNeedTcms) {
			return WXType.WXEnvType.online;
		}
		TcmsEnvType envType = EnvManager.getInstance().getCurrentEnvType(
				SysUtil.sApp);
		if (envType == TcmsEnvType.DAILY) {
			return WXType.WXEnvType.daily;
		} else if (envType == TcmsEnvType.PRE) {
			return WXType.WXEnvType.pre;
		} else if (envType == TcmsEnvType.TEST) {
			return WXType.WXEnvType.test;
		} else if (envType == TcmsEnvType.SANDBOX) {
			return WXType.WXEnvType.sandbox;
		}
		return WXType.WXEnvType.online;
	}

	/**
	 * Must run before the push callbacks can fire. An empty appKey only initialises the connection
	 * manager; otherwise the push manager is started and the client id is fetched in the
	 * background.
	 */
	public void prepareTCMS(Application application, String appKey,
			WXType.WXEnvType env) {
		if (!isNeedTcms) {
			return;
		}
		application.registerReceiver(new TcmsActionBroadcastReceiver(),
				new IntentFilter("com.alibaba.mobileim.TCMS_NOTIFY_XPUSH_ENABLE_ACTION"));
		application.registerReceiver(new InternalBroadcastReceiver(),
				new IntentFilter("ChannelNoAction"));
		// Any WX environment not listed, including null, stays ONLINE.
		YWEnvType mCurrentEnv = YWEnvType.ONLINE;
		if (env == WXType.WXEnvType.online) {
			mCurrentEnv = YWEnvType.ONLINE;
		} else if (env == WXType.WXEnvType.daily) {
			mCurrentEnv = YWEnvType.DAILY;
		} else if (env == WXType.WXEnvType.pre) {
			mCurrentEnv = YWEnvType.PRE;
		} else if (env == WXType.WXEnvType.sandbox) {
			mCurrentEnv = YWEnvType.SANDBOX;
		} else if (env == WXType.WXEnvType.test) {
			mCurrentEnv = YWEnvType.TEST;
		}
		YWEnvManager.prepare(application, mCurrentEnv);
		PushLog.initLogLevel(SysUtil.isDebug() ? 3
				: 255);
		// With no appKey, the connection manager gets a listener that ignores connect results. No
		// handler thread, push listener or client-id fetch is set up, so client ids are never
		// reported from this path.
		if (TextUtils.isEmpty(appKey)) {
			VConnManager.getInstance().init(application, appKey,
					new ChannelConnectionListener() {

						@Override
						public void channelConnectSuccess() {
						}

						@Override
						public void channelConnectFails() {
						}
					}, null);
			return;
		}
		handlerThread = new HandlerThread("TcmsOperWrapper");
		handlerThread.start();
		final Handler handler = new Handler(handlerThread.getLooper());
		// Reads IMChannel.sClientId when it runs, not when it is posted, so the newest id wins;
		// with an empty id it does nothing.
		final Runnable reportTCMSCidRunnable = new Runnable() {

			@Override
			public void run() {
				if(!TextUtils.isEmpty(IMChannel.sClientId)){
				sendAppCidToTcms(IMChannel.sClientId);
				XPushManager.getInstance().updateDeviceToken();
				synchronized (sPushListenerSet) {
					Iterator<PushListener> iterator = sPushListenerSet
							.iterator();
					while (iterator.hasNext()) {
						PushListener next = iterator.next();
						next.onClientIdUpdate(IMChannel.sClientId);
					}
				}
				}

			}
		};
		XPushManager.getInstance().init(application, appKey,
				new PushListener() {
			// Shared by the "activeim" and "uploadLog" branches. For example, activeim at t=0
			// followed by uploadLog at t=3000 drops the upload, because 3000 is not greater than
			// 5000.
			long lastRecvTime = 0;

			@Override
			public void onCustomPushData(Context context, final String text) {

				// Keep-alive push: the app is forced into the foreground state and the push is
				// passed to the app listener. All of this is skipped when no such listener is set,
				// and in every case the push stops here.
				if ("activeim".equals(text)) {
					if(mCustomDataListener != null){// 保活push交给应用层处理
					SysUtil.setShouldKeepForeground(true);
					InetIO.getInstance().java_nSetForeground(1);
					long nowTime = System.currentTimeMillis();
					if(nowTime - lastRecvTime > 5000){
						lastRecvTime = nowTime;
						mCustomDataListener.onCustomPushData(text);
					}
					}
					return;
				}else if("uploadLog".equals(text)){
					long nowTime = System.currentTimeMillis();
					if(nowTime - lastRecvTime > 5000){
						lastRecvTime = nowTime;
						// The log upload is tagged with the client id, so without an id nothing is
						// written. File writing, dump and upload run off the callback thread in
						// that order, so the dump is appended to the same timestamped file before
						// upload.
						if(!TextUtils.isEmpty(IMChannel.sClientId)){
						LogHelper.asyncRun(new Runnable() {
							public void run() {
								SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd_HHmmss",
										Locale.getDefault());
								String timeStamp = sdf.format(new Date());
								String logPath=SysUtil.getLogPath()+"log_"+timeStamp+".txt";
								LogUpload.writeFileOfDumpAndLog(logPath);
								dump(logPath);
								LogUpload.uploadLogFileWithCmd(IMChannel.sClientId);
							}
						});
						}
					}
					return;
				}else if((SysUtil.sSignature+":setChannelPrivate:").equals(text)){
					SysUtil.setShareChannelDomain(3);
					return;
				}else if((SysUtil.sSignature+":setChannelPublic:").equals(text)){
					SysUtil.setShareChannelDomain(2);
					return;
				}else if((SysUtil.sSignature+":enableXpushLogin:").equals(text)){
					PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("config_offlinemsg_xpush", true).apply();
					// After xpush login is enabled, the active network type is searched again so
					// the new setting can take effect; disabling only writes the preference.
					DataNetworkManager.getInstance().searchActiveDataNetworkType();
					return;
				}else if((SysUtil.sSignature+":disableXpushLogin:").equals(text)){
					PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("config_offlinemsg_xpush", false).apply();
					return;
				}else if((SysUtil.sTTID+":enableXpushLogin:").equals(text)){
					PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("config_offlinemsg_xpush", true).apply();
					DataNetworkManager.getInstance().searchActiveDataNetworkType();
					return;
				}else if((SysUtil.sTTID+":disableXpushLogin:").equals(text)){
					PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("config_offlinemsg_xpush", false).apply();
					return;
				}
				// Any text that is not a command goes to every registered listener, under the
				// set's lock.
				if (sPushListenerSet != null) {
					synchronized (sPushListenerSet) {
						Iterator<PushListener> iterator = sPushListenerSet
								.iterator();
						while (iterator.hasNext()) {
							PushListener listener = iterator.next();
							listener.onCustomPushData(context, text);
						}
					}
				}
			}

			@Override
			public void onClientIdUpdate(final String cid) {
				// 通知第三方应用
				PushLog.i(TAG, "clientID:" + cid + ", 将更新后的clientId上报服务器");
				// The id is stored right away so other code sees it at once. removeCallbacks plus
				// postDelayed debounce the report, so several updates within 3 seconds produce one
				// report with the last id.
				IMChannel.sClientId=cid;
				handler.removeCallbacks(reportTCMSCidRunnable);
				handler.postDelayed(reportTCMSCidRunnable, 3000);// 延迟3秒钟发送clientId给TCMS服务器
			}

			@Override
			public void onServiceStatus(boolean enable) {
				// Records the service state globally before fanning it out, so listeners reading
				// IMChannel.sXpushEnable see the new value.
				IMChannel.sXpushEnable = enable;
				PushLog.i(TAG, "xpush enable:" + IMChannel.sXpushEnable);
				synchronized (sPushListenerSet) {
					Iterator<PushListener> iterator = sPushListenerSet
							.iterator();
					while (iterator.hasNext()) {
						PushListener listener = iterator.next();
						listener.onServiceStatus(enable);
					}
				}

			}
		}
		);
		// Fetches the current client id off the calling thread; only result code 0 stores it, and
		// listeners are not told here, so they hear of it only through onClientIdUpdate or
		// addPushListener.
		WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
			@Override
			public void run() {
					TCMResult<String> result = XPushManager.getInstance().getClientId();
	                if (result.getCode() == 0) {
	                	IMChannel.sClientId = result.getData();
	                }
				}
		});
	}

	public static void initNotificationConfigs(int noticeType,
			int notificationResId) {
		if (isNeedTcms)
			XPushManager.getInstance().initNotificationConfigs(noticeType,
					notificationResId);
	}

	public static void initNotificationConfigs(int noticeType,
			String notificationName) {
		if (isNeedTcms)
			XPushManager.getInstance().initNotificationConfigs(noticeType,
					notificationName);
	}

	/**
	 * Uses an explicit component so only this app's TCMS service receives the id together with the
	 * app key.
	 */
	private static void sendAppCidToTcms(String cid) {
		if (isNeedTcms) {
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(SysUtil.sApp, TCMSService.class.getName()));
			intent.setAction("send_app_cid");
			intent.putExtra("AppKey", SysUtil.getAppkey());
			intent.putExtra("AppCid", cid);
			SysUtil.startServiceSafely(intent);
		}
	}

	public void clearWearyCheck() {
		if (isNeedTcms)
			VConnManager.getInstance().clearWearyCheck();
	}

	public void sendHeartBeat() {
		if (isNeedTcms)
			VConnManager.getInstance().sendHeartbeat();
	}

	public void disablePush() {
		if (isNeedTcms)
			XPushManager.getInstance().disableXPush();
	}

	public void enablePush() {
		if (isNeedTcms)
			XPushManager.getInstance().enableXPush();
	}

	/**
	 * Returns true once startService returns, not once the notification is shown; it returns false
	 * when TCMS is absent or when the copy or the start throws.
	 */
	public boolean postNotification(Context context,
			PushNotifyMessage pushMessageNotification) {
		if (isNeedTcms) {
			try {
				final Intent intent = new Intent();
				intent.setComponent(new ComponentName(context,
						XPushMessageHandleService.class));
				intent.putExtra("type", 1);
				XPushNotifyMessage pusnotifyMsg = pushMessageNotification
						.copy2XPushNotifyMessage();
				intent.putExtra("extra_notification_msg", pusnotifyMsg);
				intent.putExtra("extra_notification_bundle", pusnotifyMsg.bundle);
				context.startService(intent);
				return true;
			} catch (Exception e) {
				return false;
			}
		}
		return false;
	}

	public void initLogMonitor(final LimitQueue<CustomLog> loginQueue) {
		LogMonitorManager.getInstance().setListener(new LogMonitorListener() {

			@Override
			public void log(int logLevel, String tag, String log) {
				LogHelper.log(logLevel, tag, log);
				if (tag.indexOf("@login") > 0) {
					loginQueue.add(new CustomLog(logLevel, tag, log));
				}
			}
		});
	}

	public static void needSound(boolean isNeed) {
		if (isNeedTcms)
			XPushManager.getInstance().needSound(isNeed);
	}

	public static void needVibrate(boolean isNeed) {
		if (isNeedTcms)
			XPushManager.getInstance().needVibrate(isNeed);
	}

	public static void setNotDisturbTime(int fromHour, int fromMinute,
			int toHour, int toMinute) {
		if (isNeedTcms)
			XPushManager.getInstance().setNotDisturbTime(fromHour, fromMinute,
					toHour, toMinute);
	}

	public static void startTcmsServiceForeground(int nfId, Notification nf) {
		setTcmsServiceForeground(nfId, nf);
	}

	/**
	 * Sends the same action with no notification extras, which is how the service is asked to
	 * leave the foreground.
	 */
	public static void stopTcmsServiceForeground() {
		setTcmsServiceForeground(0, null);
	}

	private static void setTcmsServiceForeground(int nfId, Notification nf) {
		if (!isNeedTcms) {
			return;
		}
		Intent intent = new Intent(SysUtil.sApp, TCMSService.class);
		intent.setAction("SetServerForegroundAction");
		// Both extras are added only with a notification, so a null nf sends a bare action
		// whatever nfId is.
		if (null != nf) {
			intent.putExtra("SetServerForegroundNfExtra", nf);
			intent.putExtra("SetServerForegroundIdExtra", nfId);
		}
		SysUtil.startServiceSafely(intent);
	}
}
