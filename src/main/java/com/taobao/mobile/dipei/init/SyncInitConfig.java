/*
 * Builds the app's synchronous startup work as chains of AbsSyncInitTask objects.
 * getBaseEnvInitTask links the config, ttid, hot patch, crash reporter, common, user tracking,
 * login, performance monitor and update steps in a fixed order. getOtherSyncInitTask returns a
 * single step that waits for the first started activity. The steps share state only through static
 * fields of GlobalConfig, Constants and SDK singletons. The config step writes environment, URLs,
 * raw ttid values and feature flags, and later steps read them. Reordering the chain can therefore
 * leave later steps reading defaults.
 */
package com.taobao.mobile.dipei.init;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.motu.crashreporter.ReporterConfigure;
import com.selvodor.inspection.R;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.storage.EnvironmentStorage;
import com.taobao.android.lifecycle.PanguApplication;
import com.taobao.android.task.Coordinator;
import com.taobao.apm.monitor.TaobaoApm;
import com.taobao.apm.monitor.TaobaoOnlineStatistics;
import com.taobao.diandian.util.TaoLog;
import com.taobao.mobile.dipei.login.LoginUtil;
import com.taobao.mobile.dipei.update.TaoUpdateHandler;
import com.taobao.mobile.dipei.util.BuiltConfig;
import com.taobao.mobile.dipei.util.Constants;
import com.taobao.mobile.dipei.util.GetAppKeyFromSecurity;
import com.taobao.mobile.dipei.util.TaoHelper;
import com.taobao.mobile.dipei.zipttid.ZipCommentTtid;
import com.taobao.update.Config;
import com.taobao.update.UpdateManager;
import com.taobao.update.datasource.UpdateConstant;
import com.taobao.update.datasource.UpdateDataSource;
import com.taobao.update.datasource.UpdateListener;
import com.taobao.updatecenter.hotpatch.HotPatchManager;
import com.tmall.wireless.common.core.ITMConfigurationManager;
import com.tmall.wireless.common.core.impl.TMConfigurationManager;
import com.tmall.wireless.common.util.TMAppStatusUtil;
import com.ut.mini.IUTApplication;
import com.ut.mini.UTAnalytics;
import com.ut.mini.core.sign.IUTRequestAuthentication;
import com.ut.mini.core.sign.UTSecuritySDKRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;

import java.util.regex.Pattern;

import mtopsdk.common.util.TBSdkLog;

public class SyncInitConfig {

	
	private static final String TAG = "==STARTUP==  SyncInitConfig" ;
	
	/**
	 * The config step must come first because it fills GlobalConfig.ORIGIN_TTID, TTID_SOURCE,
	 * CRASH_HANDLER_ENABLED and USERTRACK_LOG_ENABLE. The ttid, crash reporter and user tracking
	 * steps read these fields.
	 */
	public AbsSyncInitTask getBaseEnvInitTask(Application context){		
		AbsSyncInitTask first = new InitConfigTask(context);
		//给init任务链进行排序
		first.setNextStep(new InitTTIDTask(context))
		.setNextStep(new InitHotPatchTask(context))
		.setNextStep(new InitCrashReporterTask(context))
		.setNextStep(new InitCommonInitTask(context))
		.setNextStep(new InitUTTask(context))
		.setNextStep(new InitLoginTask(context))
		.setNextStep(new InitPerfMonitorTask(context))
		.setNextStep(new InitUpdateManagerTask(context));
				
		return first;
	}
	
	/**
	 * Holds one step and nothing chained after it. That step only registers a lifecycle callback,
	 * so its real work happens later, when an activity starts.
	 */
	public AbsSyncInitTask getOtherSyncInitTask(Application context){
		AbsSyncInitTask first = new InitAppStatusUtil(context);
		return first;
	}
	
	
	
	private static class InitConfigTask extends AbsSyncInitTask {

		private Context mContext;
		public InitConfigTask(Context context) {
			super("InitConfigStep");
			mContext = context;
		}

		@Override
		public void run() {
			// When the context or its resources are missing, this sleeps once for 50 ms and then
			// carries on without checking again.
			if (mContext == null || mContext.getResources() == null) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// initBaseUrl must run before globalInit, because globalInit's empty-environment
			// branch inspects API_BASE_URL. initTaologConfig must follow globalInit, because it
			// reads APP_ENVIRONMENT and LOG_ENABLED.
			initBaseUrl();
			globalInit();
			initTaologConfig(mContext);
			initSrceenConfig((Application)mContext);
			initMonkeyConfig();
		}    
		
		private void initBaseUrl(){
			GlobalConfig.API_SECURE_BASE_URL = mContext.getResources().getString(R.string.ddt_api3_base_secure_url);
			GlobalConfig.API_BASE_URL = mContext.getResources().getString(R.string.ddt_api3_base_url);
		}
		
		
		public void globalInit() {
			// DAILY is only a default. It is replaced when the stored environment string is
			// non-null. If that string is null, DAILY stays and API_BASE_URL keeps the value from
			// initBaseUrl.
			GlobalConfig.APP_ENVIRONMENT = GlobalConfig.AppEnvironment.DAILY;
			GlobalConfig.IS_NORMAL_DIALOG_STYLE = BuiltConfig
					.getBoolean(R.string.ddt_isNormalDialogStyle);
			GlobalConfig.SPDY_DISABLE = BuiltConfig.getBoolean(R.string.spdyDisable);
			GlobalConfig.ORIGIN_TTID = BuiltConfig.getString(R.string.ttid);
			GlobalConfig.TTID_SOURCE = BuiltConfig.getString(R.string.ttidsource);
			GlobalConfig.IS_KILL_PROCESS_ON_EXIT = BuiltConfig
					.getBoolean(R.string.isKillProcessOnExit);
			GlobalConfig.USERTRACK_TRACK_WORK = BuiltConfig.getBoolean(R.string.userTrackEnabled);
			GlobalConfig.USERTRACK_LOG_ENABLE = BuiltConfig.getBoolean(R.string.userTrackLogEnable);
			GlobalConfig.CRASH_HANDLER_ENABLED = BuiltConfig.getBoolean(R.string.crashHandlerEnabled);

			String env = EnvironmentStorage.getInstance().getEnvironment();
			Resources res = mContext.getResources();
			if (env != null) {
				if (!TextUtils.isEmpty(env)) {
					TaoLog.Logd("GlobalEnv",env);
					// A non-empty stored value picks both the URL resource and the configuration
					// manager code: ONLINE "0", PREVIEW "1", DAILY "2". Any other parsed value
					// leaves the URL from initBaseUrl and sets no code.
					GlobalConfig.APP_ENVIRONMENT = GlobalConfig.AppEnvironment.to(env);
					switch (GlobalConfig.APP_ENVIRONMENT) {
					// 线上
					case ONLINE:
						GlobalConfig.API_BASE_URL = res.getString(R.string.online_url);
						TMConfigurationManager.getInstance().setCurrentEnv(ITMConfigurationManager.AppEnvironment
								.parseEnv("0"));
						break;
					
					// 发布前
					case PREVIEW:					
						GlobalConfig.API_BASE_URL = res.getString(R.string.preview_url);
						TMConfigurationManager.getInstance().setCurrentEnv(ITMConfigurationManager.AppEnvironment
								.parseEnv("1"));
						break;
					
					// 日常
					case DAILY:
						GlobalConfig.API_BASE_URL = res.getString(R.string.daily_url);
						TMConfigurationManager.getInstance().setCurrentEnv(ITMConfigurationManager.AppEnvironment
								.parseEnv("2"));
						break;
					default:
						break;
					}
				} else {
					// An empty stored value infers the environment from the base URL's host, and
					// the first substring that matches wins. For example, a URL containing
					// "api.wapa." gives PREVIEW with code "1". A URL matching none of the three
					// falls back to ONLINE with code "0".
					String url = GlobalConfig.API_BASE_URL;
					if (url.indexOf("api.waptest.") > -1) {
						GlobalConfig.APP_ENVIRONMENT = GlobalConfig.AppEnvironment.DAILY;
						TMConfigurationManager.getInstance().setCurrentEnv(ITMConfigurationManager.AppEnvironment
								.parseEnv("2"));
					} else if (url.indexOf("api.wapa.") > -1) {
						GlobalConfig.APP_ENVIRONMENT = GlobalConfig.AppEnvironment.PREVIEW;
						TMConfigurationManager.getInstance().setCurrentEnv(ITMConfigurationManager.AppEnvironment
								.parseEnv("1"));
					} else if (url.indexOf("api.m.") > -1) {
						GlobalConfig.APP_ENVIRONMENT = GlobalConfig.AppEnvironment.ONLINE;
						TMConfigurationManager.getInstance().setCurrentEnv(ITMConfigurationManager.AppEnvironment
								.parseEnv("0"));
					}else{
						GlobalConfig.APP_ENVIRONMENT = GlobalConfig.AppEnvironment.ONLINE;
						TMConfigurationManager.getInstance().setCurrentEnv(ITMConfigurationManager.AppEnvironment
								.parseEnv("0"));
					}
				}
			}
			// Set after environment resolution; initTaologConfig reads it next to decide whether
			// to print logs.
			GlobalConfig.LOG_ENABLED = BuiltConfig.getBoolean(R.string.isprintlog);
			
				GlobalConfig.WHICH_APP = GlobalConfig.AppName.BRIRETEC_INSPECTION;
			
		}
		
		private void initTaologConfig(Context context){
			// Starts as release. If reading the application info throws, the exception is
			// swallowed and the build counts as release.
			Boolean isRelease = true;
			try {
				ApplicationInfo info = context.getApplicationInfo();
				isRelease = ((info.flags & ApplicationInfo.
						FLAG_DEBUGGABLE) == 0);
			} catch (Exception ex) {
			}
			// TLog is on only for a non-debuggable build in ONLINE. A debuggable build pointed at
			// ONLINE, or a release build in PREVIEW, gets false.
			if(isRelease && GlobalConfig.APP_ENVIRONMENT == GlobalConfig.AppEnvironment.ONLINE){
				TaoLog.setTLogEnabled(true);
			}else{
				TaoLog.setTLogEnabled(false);
			}
			if(!GlobalConfig.LOG_ENABLED){
				TaoLog.setPrintLog(false);
			}else{
				TaoLog.setPrintLog(true);
			}
		}
		
		/**
		 * Screen metrics are computed in the first activity's onCreated rather than here. The
		 * callback removes itself on the first onStarted, so activities created afterwards don't
		 * recompute them. The application must be a PanguApplication, or the cast throws.
		 */
		private void initSrceenConfig(final Application context){
			((PanguApplication) context).registerCrossActivityLifecycleCallback(new PanguApplication.CrossActivityLifecycleCallback() {				
				@Override
				public void onStopped(Activity activity) {
					
				}
				
				@Override
				public void onStarted(Activity activity) {
					((PanguApplication) context).unregisterCrossActivityLifecycleCallback(this);
				}
				
				@Override
				public void onDestroyed(Activity activity) {
					
				}
				
				@Override
				public void onCreated(Activity activity) {
					initScreenConfig(context);
				}
			});
		}


		/**
		 * Values are stored in portrait terms: in landscape the axes are swapped, so screen_width
		 * is always taken from the short side. For example, landscape metrics of 1920x1080 with an
		 * offset of 0 give screen_width 1080, half_screen_width 540, screen_widthmul2 2160 and
		 * screen_height 1920. On device "mx2" the offset is 96, so screen_height becomes 1824.
		 */
		public void initScreenConfig(Application application) {
			DisplayMetrics temp = application.getResources().getDisplayMetrics();
			if (Build.DEVICE.equalsIgnoreCase("mx2"))
				Constants.SCREEN_HEIGHT_OFFSET = 96;
			Configuration config = application.getResources()
					.getConfiguration();
			if (Build.DEVICE.equalsIgnoreCase("mx2"))
				Constants.SCREEN_HEIGHT_OFFSET = 96;
			if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				// 横平
				Constants.half_screen_width = temp.heightPixels / 2;
				Constants.screen_density = temp.density;
				Constants.screen_width = temp.heightPixels;
				Constants.screen_height = temp.widthPixels - Constants.SCREEN_HEIGHT_OFFSET;
				Constants.screen_widthmul2 = 2 * Constants.screen_width;
				TaoLog.Logd(TAG, "config width:" + Constants.screen_width
						+ " height:" + Constants.screen_height);
			} else {
				// 竖平
				Constants.half_screen_width = temp.widthPixels / 2;
				Constants.screen_density = temp.density;
				Constants.screen_width = temp.widthPixels;
				Constants.screen_height = temp.heightPixels - Constants.SCREEN_HEIGHT_OFFSET;
				Constants.screen_widthmul2 = 2 * Constants.screen_width;
				TaoLog.Logd(TAG, "config width:" + Constants.screen_width
						+ " height:" + Constants.screen_height);
			}
		}
		
		private void initMonkeyConfig() {
			// Both values come from built resources, so they are fixed per build and not affected
			// by the stored environment.
			GlobalConfig.MONKEY_SWITCH_ON = BuiltConfig.getBoolean(R.string.monkey_switch);
			GlobalConfig.MONKEY_USER_NAME = BuiltConfig.getString(R.string.monkey_user_name);
		}

	}
	
	private static class InitLoginTask extends AbsSyncInitTask{
		Context mContext;

		public InitLoginTask(Context context){
			mContext = context;
		}
		@Override
		public void run() {
			// Runs getUserId only for whatever the call does inside LoginUtil; its returned value
			// is not kept.
			new LoginUtil().getUserId();
		}
		
	}
	
	private static class InitTTIDTask extends AbsSyncInitTask {

		private Context mContext;

		public InitTTIDTask(Context context) {
			super("initTtid");
			mContext = context;
		}

		@Override
		public void run() {
			String ttid = getTTIDPackage();
			if (isTTIDInvalid(ttid)) {
				TaoLog.Loge(TAG, "can not get ttid from apk");
				ttid = "100000";
			}
			TaoLog.Logd(TAG, "orgin ttid is " + ttid);
			GlobalConfig.sTTID = ttid.split("@")[0];
			TaoLog.Logd(TAG, "final ttid is " + ttid);
		}
		
		private boolean isTTIDInvalid(String ttid) {
			if (!TextUtils.isEmpty(ttid)) {
				// The whole string must match, so a single space or dash makes it invalid.
				Pattern p = Pattern.compile("^[A-Za-z0-9@_.]+$");
				if (p.matcher(ttid).matches()) {
					return false;
				}
			}
			return true;
		}

		public String getTTIDPackage() {
			String ttid = GlobalConfig.ORIGIN_TTID;
			TBSdkLog.d(TAG,ttid);
			// The zip comment replaces ORIGIN_TTID only when the source flag is exactly
			// "zipComment". It reads through GlobalConfig.getApplication() rather than mContext.
			if ("zipComment".equals(GlobalConfig.TTID_SOURCE)) {
				// zip comment
				TBSdkLog.d(TAG,"start get ttid from zip");
				ttid = ZipCommentTtid.getZipTtid(GlobalConfig.getApplication()
						.getApplicationContext());
			}
			// Only null is replaced here; an empty or malformed string is left for isTTIDInvalid.
			if (ttid == null) {
				ttid = "100000";
			}
			return ttid;

		}
	}
	
	private static class InitCommonInitTask extends AbsSyncInitTask {

		private Application mContext;
		public InitCommonInitTask(Application context) {
			super("InitCommonInitStep");
			mContext = context;
		}

		@Override
		public void run() {
			TMAppStatusUtil.init(mContext);
		}

	}
	
	private static class EnableStricModeTask extends AbsSyncInitTask {

		public EnableStricModeTask() {
			super("EnableStricModeStep");
		}

		@Override
		public void run() {
			// Enables policies only in debuggable builds on API levels above 13. The thread policy
			// logs and flashes the screen on custom slow calls and network access. The VM policy
			// detects everything and only logs.
			if ((GlobalConfig.getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
					&& Build.VERSION.SDK_INT > 13) {
				StrictMode.ThreadPolicy.Builder threadPolicyBuilder = new StrictMode.ThreadPolicy.Builder();
				threadPolicyBuilder.detectCustomSlowCalls();
				threadPolicyBuilder.detectNetwork();
				threadPolicyBuilder.penaltyLog();
				threadPolicyBuilder.penaltyFlashScreen();

				StrictMode.VmPolicy.Builder vmPolicyBuilder = new StrictMode.VmPolicy.Builder();
				vmPolicyBuilder.detectAll();
				vmPolicyBuilder.penaltyLog();

				StrictMode.setThreadPolicy(threadPolicyBuilder.build());
				StrictMode.setVmPolicy(vmPolicyBuilder.build());
			}
		}

	}
	
	private static class InitHotPatchTask extends AbsSyncInitTask {
		
		private Application mContext;
		public InitHotPatchTask(Application context) {
			mContext = context;
		}
						
		@Override
		public void run() {
			// appendInit must precede startHotPatch. The GlobalConfig.getTTID() read here happens
			// after the ttid step in the chain.
			HotPatchManager.getInstance().appendInit(mContext,TaoHelper.getVersionName(),GlobalConfig.getTTID(), null);
			HotPatchManager.getInstance().startHotPatch();								
		}  
	}
	
	public static class InitCrashReporterTask extends AbsSyncInitTask {
		
		
		private Context mContext;
		public InitCrashReporterTask(Context context) {
			mContext = context;
		}

		@Override
		public void run() {
			// The debug flag is the inverse of CRASH_HANDLER_ENABLED, so a disabled handler means
			// debug mode.
			initCrashReporter(!GlobalConfig.CRASH_HANDLER_ENABLED);
		}
		
		
		private static void initCrashReporter(boolean isDebugMode) {
			ReporterConfigure configure = new ReporterConfigure();
			configure.setEnableDebug(isDebugMode);
			configure.setEnableDumpSysLog(!isDebugMode);
			configure.setEnableDumpRadioLog(!isDebugMode);
			configure.setEnableDumpEventsLog(!isDebugMode);
			
			configure.setEnableCatchANRException(!isDebugMode);
			configure.setEnableANRMainThreadOnly(!isDebugMode);
			configure.setEnableDumpAllThread(!isDebugMode);
			
			// In debug mode the configure object is built but the reporter is never enabled.
			// Otherwise every dump and ANR option is on, and the app id is the key at index 0
			// followed by "@android".
			if (!isDebugMode) {
				MotuCrashReporter.getInstance().enable(GlobalConfig.getApplication(),
						GetAppKeyFromSecurity.getAppKey(0) + "@android",
						GetAppKeyFromSecurity.getAppKey(0),
						GlobalConfig.getVersion(), GlobalConfig.getTTID(), null, configure);
			}
		}
	}
	
	private static class InitUTTask extends AbsSyncInitTask {
		
		Context mContext;
		public InitUTTask(Context context){
			mContext = context;
		}

		@Override
		public void run() {
			TaoLog.Logd(TAG, "initUserTrack");
			// UT calls these callbacks later, so the channel, version and log flag are read from
			// GlobalConfig at call time, not at registration. UT's own crash handling is turned
			// off through isUTCrashHandlerDisable and a null crash listener.
			UTAnalytics.getInstance().setAppApplicationInstance(GlobalConfig.getApplication(), new IUTApplication() {	
				@Override
				public IUTRequestAuthentication getUTRequestAuthInstance() {
					return new UTSecuritySDKRequestAuthentication(GlobalConfig.getAppKey());
				}
				
				@Override
				public IUTCrashCaughtListner getUTCrashCraughtListener() {
					return null;
				}
				
				@Override
				public boolean isUTLogEnable() {
					return GlobalConfig.USERTRACK_LOG_ENABLE;
				}
				
				@Override
				public boolean isUTCrashHandlerDisable() {
					return true;
				}
				
				@Override
				public boolean isAliyunOsSystem() {
					return false;
				}
				
				@Override
				public String getUTChannel() {
					String ttid = GlobalConfig.getTTID();
					return ttid;
				}
				
				@Override
				public String getUTAppVersion() {
					return GlobalConfig.getVersion();
				}
			});
			// Switched off after the application instance is set, so pages are tracked only where
			// code reports them itself.
			UTAnalytics.getInstance().turnOffAutoPageTrack();
			
		}
		
	}
	
private static class InitAppStatusUtil extends AbsSyncInitTask {
		
		private Application mApplication;
		public InitAppStatusUtil(Application application){
			super("InitAppStatusUtil");
			mApplication = application;
		}
		@Override
		public void run() {					
			((PanguApplication)mApplication).registerCrossActivityLifecycleCallback(new PanguApplication.CrossActivityLifecycleCallback() {				
				@Override
				public void onStopped(Activity activity) {
				}
				
				@Override
				public void onStarted(Activity activity) {
					((PanguApplication) mApplication).unregisterCrossActivityLifecycleCallback(this);
					Coordinator.scheduleIdleTasks();
				}
				
				@Override
				public void onDestroyed(Activity activity) {												
				}
				
				@Override
				public void onCreated(Activity activity) {
					
				}
			});								
		}  
	}

	private static class InitPerfMonitorTask extends  AbsSyncInitTask{

		Context mContext;
		public InitPerfMonitorTask(Context context){
			mContext = context;
		}
		@Override
		public void run() {
			TaoLog.Logd(TAG, "InitPerfMonitorTask");
			// The boot path is the splash and portal activity class names. The start time is
			// stamped now, when this step runs, rather than at process start.
			String[] packagNames = {"com.taobao.selvodor.activity.SplashActivity", "com.taobao.selvodor.activity.PortalActivity"};
			TaobaoApm.setBootPath(packagNames, System.currentTimeMillis());
			// Set before TaobaoApm.init so the flag is in place when init runs.
			TaobaoOnlineStatistics.sUseMotuWatch = false;
			TaobaoApm.init(GlobalConfig.getApplication(), mContext);	
		}
		
	}

	private static class InitUpdateManagerTask extends  AbsSyncInitTask{

		Context mContext;
		public InitUpdateManagerTask(Context context){
			mContext = context;
		}
		@Override
		public void run() {
			TaoLog.Logd(TAG, "InitUpdateManagerTask");
			// The hook is attached before initialize. The listeners are registered on the data
			// source afterwards, and both hand their data to the same handler instance.
			Config config = createTaoConfig();
			final TaoUpdateHandler taoUpdateHandler = new TaoUpdateHandler();
			config.updateHook = taoUpdateHandler;
			UpdateManager.initialize( config);

			UpdateDataSource updateDataSource = UpdateDataSource.getInstance();

			// for main bundle
			updateDataSource.registerListener("main",
					new UpdateListener(){
				@Override
				public void onUpdate(boolean success, JSONObject data, String type) {
					// The success flag and type are ignored; the data is passed on for a deferred
					// APK update.
					taoUpdateHandler.doDelayedApkUpdate(data);
				}
			});

			// for dynamic bundle(plugins)
			updateDataSource.registerListener("dynamic",
					new UpdateListener(){
				@Override
				public void onUpdate(boolean success, final JSONObject data, String from) {
					// The third argument to doBundleUpdate is true only when the source string
					// equals UpdateConstant.SCAN, and the source itself is passed along too.
					taoUpdateHandler.doBundleUpdate(data, UpdateConstant.SCAN.equals(from), from);
				}
			});
		}



		private Config createTaoConfig() {
			final Config updateConfig = new Config();
			// autoStart is off, so with a delay of 0 the update check starts only when something
			// triggers it. The ttid is read from GlobalConfig when this config is built.
			updateConfig.autoStart =false;
			updateConfig.delayedStartTime = 0;
			updateConfig.clickBackViewExitDialog = false;
			updateConfig.popDialogBeforeInstall = true;
			updateConfig.group="briretec_inspection_android";
			updateConfig.ttid = GlobalConfig.getTTID();

			return updateConfig;
		}
	}
}
