/*
 * Builds the startup projects for the alpha task framework, which run the app's SDK setup as named
 * Task objects. Each config method first calls initTasks() to fill mTaskNameMap with fresh task
 * instances. It then looks them up by name through getTask() to add them to a Project.Builder,
 * with after() ordering where one task needs another. The map is cleared before each project is
 * created, so every project gets its own task objects. The nested Task subclasses cover analytics,
 * network, image loading, web container, logging, crash handling and config center setup, and most
 * read flags from GlobalConfig.
 */
package com.taobao.mobile.dipei.init;

import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.WVAppParams;
import android.taobao.windvane.debug.WVDebug;
import android.taobao.windvane.extra.jsbridge.TBUploadService;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.api.WVAPI;
import android.taobao.windvane.jsbridge.api.WVCamera;
import android.taobao.windvane.monitor.UserTrackUtil;
import android.taobao.windvane.monitor.WVMonitor;
import android.taobao.windvane.packageapp.WVPackageAppConfig;
import android.taobao.windvane.packageapp.WVPackageAppManager;
import android.taobao.windvane.packageapp.WVPackageAppService;
import android.taobao.windvane.urlintercept.WVURLInterceptService;
import android.taobao.windvane.urlintercept.WVURLIntercepterDefault;
import android.text.TextUtils;

import anet.channel.util.ALog;

import com.ali.user.mobile.log.AliUserLog;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.config.ConfigReader;
import com.taobao.selvodor.log.DebugLogRegister;
import com.taobao.selvodor.model.UserInfo;
import com.taobao.selvodor.reslocator.Util;
import com.taobao.selvodor.test.DebugTools;
import com.taobao.selvodor.utils.FileManagerUtils;
import com.taobao.selvodor.utils.MotuHelper;
import mtopsdk.mtop.global.SDKConfig;
import com.taobao.diandian.util.PhoneInfo;
import com.taobao.diandian.util.SafeHandler;
import com.taobao.diandian.util.TaoLog;
import com.taobao.mobile.dipei.DeviceIDManager;
import com.taobao.mobile.dipei.util.Constants;
import com.taobao.mobile.dipei.util.EcodeProvider;
import com.taobao.mobile.dipei.util.GetAppKeyFromSecurity;
import com.taobao.mobile.dipei.util.NetworkListener;
import com.taobao.phenix.intf.Phenix;
import com.taobao.securityjni.DynamicDataStore;
import com.taobao.securityjni.GlobalInit;
import com.taobao.statistic.TBS;
import com.taobao.statistic.core.Device;
import com.taobao.statistic.core.DeviceInfo;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.tmall.wireless.alpha.Project;
import com.tmall.wireless.alpha.Task;
import com.tmall.wireless.common.configcenter.TMConfigCenterManager;
import com.tmall.wireless.mui.utils.TMLog;
import com.tmall.wireless.ui.feature.ITMImageLoadFeature;
import com.tmall.wireless.ui.util.TMImageMemCacheUtils;
import com.tmall.wireless.ui.util.TMImageUtil;
import com.ut.device.UTDevice;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import mtopsdk.common.ut.UTCallback;
import mtopsdk.common.ut.util.UTAdapterUtil;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.features.MtopFeatureManager;
import mtopsdk.mtop.global.SwitchConfig;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopSetting;

public class AsyncInitConfig {

	private Context mContext;
	private static final String TAG = "==STARTUP==";
	public static final String INIT_MTOP = "InitMtop";
	public static final String INIT_UT = "InitUt";
    public static final String INIT_CONFIG_CENTER = "InitConfigCenter";
	public static final String INIT_JK_IMAGE_ENGIN = "InitJKImageEnginTask";
	private static final String INIT_UCWEB = "InitUcwebTask";
	private static final String INIT_WINDVANE = "InitWindVane";
	private static final String INIT_TAOLOG = "InitTaolog";
	private static final String INIT_ACCOUNT_MANAGER = "InitAccountManager";
    private static final String INIT_TLOG = "InitTlog";
    private static final String INIT_TAO_CONFIG="InitTaoConfig";
    private static final String INIT_CRASH_ANALYZE = "InitCrashAnalyze";
    private static final String INIT_DD_OTHER = "InitDDOther";

	/**
	 * Name-to-task lookup used only while a project is being built; getTask() returns null for a
	 * name put here since the last clear.
	 */
	private Map<String, Task> mTaskNameMap = new HashMap<String, Task>();

	public AsyncInitConfig(Context context) {
		mContext = context;
	}

	/**
	 * return all to be run project
	 *
	 * @return
	 */
	public Map<Object, Project> getProjects() {

		// The main-process project is stored under key 1 and the second project under key 3.
		Map<Object, Project> projects = new HashMap<Object, Project>();
		projects.put(1, configMainProcess());
		projects.put(3, configAllProcess());
		// Both config methods have already cleared the map, so this clear leaves it empty for
		// later calls.
		releaseRef();
		return projects;
	}

	private Project configMainProcess() {
		// Must run before any getTask() call below, or every lookup would return null.
		initTasks(mContext);

		Project.Builder builder = new Project.Builder();
		builder.setProjectName("JKMainProcessStartup");
		builder.add(getTask(INIT_UT));
		builder.add(getTask(INIT_MTOP));
		builder.add(getTask(INIT_JK_IMAGE_ENGIN));
		// After this call the account task waits for both the analytics and the mtop tasks to
		// finish.
		builder.add(getTask(INIT_ACCOUNT_MANAGER)).after(getTask(INIT_UT), getTask(INIT_MTOP));
		builder.add(getTask(INIT_TLOG));
		builder.add(getTask(INIT_WINDVANE));
		builder.add(getTask(INIT_UCWEB));
		builder.add(getTask(INIT_CONFIG_CENTER));
		builder.add(getTask(INIT_CRASH_ANALYZE)).after(getTask(INIT_UT));
		builder.add(getTask(INIT_DD_OTHER));

		builder.add(getTask(INIT_TAO_CONFIG)).after(getTask(INIT_DD_OTHER));
		// The builder already holds the task objects, so clearing the map only drops this class's
		// references to them.
		releaseRef();
		return builder.create();
	}

	private Project configAllProcess() {
		// Creates a full set of tasks, but none are added, so this project is built empty.
		initTasks(mContext);

		Project.Builder builder = new Project.Builder();
		builder.setProjectName("JKDefaultStartup");
		releaseRef();
		return builder.create();
	}

	/**
	 * Each call creates new task objects and replaces any entry with the same name.
	 */
	private void initTasks(Context mContext) {
		putTask(INIT_UT, new InitUtTask(mContext));
        putTask(INIT_CONFIG_CENTER,new InitConfigCenter());
		putTask(INIT_JK_IMAGE_ENGIN,new InitImageEnginTask(mContext));
		putTask(INIT_MTOP, new InitMtop(mContext));
		putTask(INIT_ACCOUNT_MANAGER, new InitAccountManager());
		putTask(INIT_CRASH_ANALYZE, new InitCrashAnalyze());
		//tlog
		putTask(INIT_TLOG, new InitTLogTask(mContext));
		putTask(INIT_UCWEB, new InitUcwebTask(mContext));
		//windvane kernel module
		putTask(INIT_WINDVANE, new InitWindVaneTask(mContext));
		putTask(INIT_TAOLOG, new InitTaoLogTask(mContext));
		//taoconfig
        putTask(INIT_TAO_CONFIG, new InitTaoConfigTask(mContext));
        //DeviceID, Device Info, Resource Locator, DebugTool
        putTask(INIT_DD_OTHER, new InitDDOtherTask(mContext));

	}

	private void releaseRef() {
		mTaskNameMap.clear();
	}
	
	private void putTask(String name, Task task) {
		final Task old = mTaskNameMap.put(name, task);
	}
	
	private Task getTask(String name) {
		return mTaskNameMap.get(name);
	}
	
	public static class InitUtTask extends Task {

		private Context mContext;
	
		public InitUtTask(Context context) {
			// The second constructor argument is passed unchanged to the framework's Task; the
			// image and web kernel tasks pass the same value.
			super(INIT_UT, -8);
			this.mContext = context;
		}

		@Override
		public void run() {
			TaoLog.Logd("Motu", "GlobalConfig.INIT_MOTU = " + GlobalConfig.OPEN_BARRIER);
			TaoLog.Logd("Motu", "GlobalConfig.LOG_ENABLED = " + GlobalConfig.LOG_ENABLED);
			// Motu is switched on and initialized in every case except when the barrier flag is
			// false and logging is enabled. In that case it is only switched off.
			if (GlobalConfig.OPEN_BARRIER) {
				MotuHelper.getInstance().setOnOff(true);
				MotuHelper.getInstance().initMotu();
			} else if (GlobalConfig.LOG_ENABLED)
				MotuHelper.getInstance().setOnOff(false);
			else {
				MotuHelper.getInstance().setOnOff(true);
				MotuHelper.getInstance().initMotu();
			}
			if (!GlobalConfig.CRASH_HANDLER_ENABLED) {
			}

		}
	}

	public static class InitImageEnginTask extends Task {

		private Context mContext;

		public InitImageEnginTask(Context context) {
			super(INIT_JK_IMAGE_ENGIN, -8);
			this.mContext = context;
		}

		@Override
		public void run() {
			// Release mode is the inverse of LOG_ENABLED.
			TMImageUtil.setReleaseApp(!GlobalConfig.LOG_ENABLED);
			ITMImageLoadFeature.Engine fresco = ITMImageLoadFeature.Engine.FRESCO;
			ITMImageLoadFeature.Engine newphenix = ITMImageLoadFeature.Engine.PHENIX;
			// The engine is set before TMImageUtil.init(), and the memory cache that init returns
			// is handed to Phenix, so both share one cache.
			TMImageUtil.setLoadEngine(mContext, newphenix);

			TMImageMemCacheUtils.TMMemCache memCache = TMImageUtil.init(mContext);
			Phenix.Builder.instance().memoryCache(memCache);
			NetworkListener.registerNetworkStateListener();
		}

	}

	private static class InitTaoConfigTask extends Task {
		private Context mContext;

		public InitTaoConfigTask(Context context) {
			super(INIT_TAO_CONFIG);
			this.mContext = context;
		}

		@Override
		public void run() {
			// In the main project this runs only after the task registered as INIT_DD_OTHER.
			ConfigReader.syncFromConfigCenter(GlobalConfig.getApplication().getApplicationContext());
		}
	}

	private static class InitDDOtherTask extends Task {
		private Context mContext;

		public InitDDOtherTask(Context context) {
			super(INIT_DD_OTHER);
			this.mContext = context;
		}

		@Override
		public void run() {
			// The device ID is requested with the security app key at index 0, and the return
			// value is not kept here.
			DeviceIDManager.getInstance()
					.getDeviceID(GlobalConfig.getApplication().getApplicationContext(),
							GetAppKeyFromSecurity.getAppKey(0));

			DynamicDataStore dynamicDataStore = new DynamicDataStore(GlobalConfig.getApplication());
			// Stores the analytics device ID under "sutdid".
			dynamicDataStore.putString("sutdid", UTDevice.getUtdid(GlobalConfig.getApplication().getApplicationContext()));
			Device device = null;
			// A failure to read device info is swallowed and an empty string is stored under
			// "sdeviceid".
			try {
				device = DeviceInfo.getDevice(GlobalConfig.getApplication().getApplicationContext());
			} catch (Exception e) {
				device = null;
			}
			dynamicDataStore.putString("sdeviceid", device != null ? device.getUdid() : "");

			Util.initResourceLocator(GlobalConfig.getApplication());

			// The debug tools start only when logging is enabled.
			if (GlobalConfig.LOG_ENABLED) {
				DebugTools.getInstance().init();
			}
		}
	}

	private static class InitWindVaneTask extends Task {
		private Context mContext;

		public InitWindVaneTask(Context context) {
			super(INIT_WINDVANE);
			this.mContext = context;
		}

		@Override
		public void run() {
			// Any exception from parameter building or SDK setup is caught and dropped, so a
			// failed WindVane init leaves no trace in the logs.
			try {
				WindVaneSDK.setEnvMode(EnvEnum.ONLINE);
				WVAppParams wvAppParams = new WVAppParams();
				wvAppParams.imei = PhoneInfo.getImei(mContext);
				wvAppParams.imsi = PhoneInfo.getImsi(mContext);
				wvAppParams.deviceId = this.getDeviceId();
				wvAppParams.appKey = GlobalConfig.getAppKey();
				wvAppParams.appSecret = "";
				wvAppParams.ttid = GlobalConfig.getTTID();
				wvAppParams.appTag = "AKalihealthclient" + "BrireTecClient";
				wvAppParams.appVersion = GlobalConfig.getVersion();
				// Passes no cache directory and mode 10 straight to WindVaneSDK.init.
				init(mContext, null, 10, wvAppParams);
			} catch (Exception e) {
                //ignore it
			}

		}

		public String getDeviceId() {
			// Registers the analytics device ID with the shared Mtop instance as a side effect,
			// but only when it is non-empty. The returned value may still be empty or null.
			String mDeviceId = UTDevice.getUtdid( GlobalConfig.getApplication() );
            if( !TextUtils.isEmpty( mDeviceId ) ) {
                Mtop mtop = Mtop.instance( GlobalConfig.getApplication());
				mtop.registerDeviceId( mDeviceId );
            }
            return mDeviceId;
        }
        public static void init(Context context, String cacheDir, int mode, WVAppParams appParams) {
	        WindVaneSDK.init(context, cacheDir, mode, appParams);
	        WVDebug.init();

	        // The package-app config is registered before the package-app manager is initialized.
	        // The JS bridge is initialized before WVAPI.setup() registers the built-in APIs.
	        WVPackageAppService.registerWvPackageAppConfig(new WVPackageAppConfig());
			WVPackageAppManager.getInstance().init(context, true);

	        WVURLInterceptService.registerWVURLIntercepter(new WVURLIntercepterDefault());

	        WVJsBridge.getInstance().init();
	        WVAPI.setup();
	        WVMonitor.init();
	        WVCamera.registerUploadService(TBUploadService.class);

	    }
	}

	private static class InitTaoLogTask extends Task {
		private Context mContext;

		public InitTaoLogTask(Context context) {
			super(INIT_TAOLOG);
			this.mContext = context;
		}

		@Override
		public void run() {
			// The two branches set opposite values for TLog, SafeHandler debug mode and TBSdkLog
			// printing. TaoLog print logging is set to true in the disabled branch and false in
			// the enabled branch.
			if(!GlobalConfig.LOG_ENABLED){
				//close DD tlog
				TaoLog.setTLogEnabled(false);
				TaoLog.setPrintLog(true);
				SafeHandler.setDebugMode(false);
				TBSdkLog.setPrintLog(false);
				//disable Tlog
				try {
					ALog.setPrintLog(false);
					AliUserLog.init(false);
					// Writes TBSdkLog's static printLog field directly by reflection, with a null
					// target because the field is static. Any reflection failure is ignored,
					// leaving only the setter's effect.
					Field field = TBSdkLog.class.getDeclaredField("printLog");
					field.setAccessible(true);
					field.setBoolean(null, false);
				} catch (Exception e) {
					//ignore it
				}
			}else {
				TaoLog.setTLogEnabled(true);
				TaoLog.setPrintLog(false);
				SafeHandler.setDebugMode(true);
				TBSdkLog.setPrintLog(true);
			}
			// TMLog follows LOG_ENABLED in both branches.
			TMLog.setLogSwitcher(GlobalConfig.LOG_ENABLED);
		}
	}

	private static class InitTLogTask extends Task {
		private Context mContext;

		public InitTLogTask(Context context) {
			super(INIT_TLOG);
			this.mContext = context;
		}

		@Override
		public void run() {
			DebugLogRegister.initDebugLog(this.mContext);
		}

	}

	private static class InitCrashAnalyze extends Task {
		/**
		 * Makes the handler install happen at most once per instance, even if run() is called
		 * again.
		 */
		private boolean isInitialized;

		public InitCrashAnalyze() {
			super(INIT_CRASH_ANALYZE);
		}

		@Override
		public void run() {
			initDD();
		}

		private void initDD() {
			if (!isInitialized) {
				isInitialized = true;
				// The crash handler is installed only in builds with logging enabled.
				if (GlobalConfig.LOG_ENABLED) {
					// Captures the previous default handler so a crash can be passed on to it
					// after local handling.
					final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
					Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
						@Override
						public void uncaughtException(Thread thread, Throwable ex) {
							// dump the heap on OOM before passing the crash on
							if (ex instanceof OutOfMemoryError) {
								InitCrashAnalyze.this.dumpHprof();
							}
							if (defaultHandler != null) {
								StackTraceElement[] stackTrace = ex.getStackTrace();
								// Each stack frame is written as its own log entry, but only when
								// a previous handler exists.
								for (StackTraceElement element : stackTrace) {
									FileManagerUtils.writeLog(element.toString());
								}
								defaultHandler.uncaughtException(thread, ex);
							} else {
								ex.printStackTrace();
								android.os.Process.killProcess(android.os.Process.myPid());
								System.exit(10);
							}
						}
					});
				}
			}
		}

		private void dumpHprof() {
			// A dump is written only when external storage reports the state "mounted". Otherwise
			// a warning is logged and nothing is written.
			if (!"mounted".equals(Environment.getExternalStorageState())) {
				TaoLog.Logw(TAG, "Can't dump hprof, sd card is unmounted");
			} else {
				try {
					File fileDir = new File(Environment.getExternalStorageDirectory().toString() + "/OOM/");
					if (!fileDir.exists()) {
						fileDir.mkdirs();
					}
					// File names come out as "hprof-" followed by 14 digits of local time, for
					// example hprof-YYYYMMDDhhmmss.hprof, inside the OOM folder on external
					// storage.
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
					String time = dateFormat.format(new Date());
					File hprofFile = new File(fileDir.getAbsolutePath(), "hprof-" + time + ".hprof");
					TaoLog.Logd(TAG, "dump = " + hprofFile.getAbsolutePath());
					Debug.dumpHprofData(hprofFile.getAbsolutePath());
				} catch (Exception e) {
					TaoLog.Logw(TAG, "Can't dump hprofFile, " + e);
					e.printStackTrace();
				}
			}
		}
	}

	private static class InitAccountManager extends Task {
		public InitAccountManager(){
			super(INIT_ACCOUNT_MANAGER);
		}

		@Override
		public void run(){
			// The session ID is read and discarded. In the main project this waits until both the
			// analytics and mtop tasks have run.
			UserInfo.getInstance().getSid();
		}
	}

	private static class InitUcwebTask extends Task {

		private Context mContext;

		public InitUcwebTask(Context context) {
			super(INIT_UCWEB, -8);
			mContext = context;
		}

		@Override
		public void run() {
			String[] ucSdkAppKeys = {
					"UC_SDK_APP_KEY_PLACEHOLDER_1",
					"UC_SDK_APP_KEY_PLACEHOLDER_2"};
			// The WindVane config context is set to the application before UserTrackUtil.init()
			// and WindVaneSDK.initConfig() run.
			android.taobao.windvane.config.GlobalConfig.context = GlobalConfig.getApplication();
			UserTrackUtil.init();
			try {
				// A failure here is logged, and the UC kernel library is still initialized
				// afterwards.
				WindVaneSDK.initConfig();
			} catch (Exception e) {
				TaoLog.Loge( TAG, "WindVaneSDK.initConfig() Exception error"  );
			}

			WVUCWebView.initUCLIb(ucSdkAppKeys, mContext);
		}


	}

    public static class InitConfigCenter extends Task {
        public InitConfigCenter(){
            super(INIT_CONFIG_CENTER);
        }
        @Override
        public void run(){
            try {
                // Configures the config center with ACCS on, no data loading, the local file
                // "configcenter" and degrade enabled, then initializes it with the application.
                // Any exception is only printed.
                TMConfigCenterManager.getInstance().setEnableACCS(true)
                        .setLoadData(false)
                        .setLocalFile("configcenter")
                        .setEnableDegrade(true)
                        .init(GlobalConfig.getApplication());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	/**
	 * 初始化mtop任务
     */
	public static class InitMtop extends Task {

		private Context context;

		public InitMtop(Context context) {
			super(INIT_MTOP);
			this.context = context;
		}

		@Override
		public void run() {
			_initMTopSdk();
		}

		  /**
	     * 初始化mtop <br>
	     */
		private void _initMTopSdk() {
			// A security guard init failure is printed and setup continues with the app key and
			// SDK config below.
			try {
				// 初始化SecurityGuardManager
				SecurityGuardManager.getInitializer().initialize(context);
			} catch (Exception e) {
				e.printStackTrace();
			}

			GlobalInit.SetGlobalAppKey(GetAppKeyFromSecurity.getAppKey(0));

			String dnsExpire = "86400";
			// Sets the TTID, ecode provider, file root directory and DNS expire interval on the
			// global SDKConfig before the Mtop instance is created.
			SDKConfig.getInstance().setGlobalTTID(GlobalConfig.getTTID()).setGlobalIEcodeProvider(new EcodeProvider(GlobalConfig.getApplication())).setGlobalSaveFileRootDir(Constants.SAVE_FILE_ROOT_DIR).setDnsExpireInterval(dnsExpire);

			Mtop instance = null;
			Mtop.setAppKeyIndex(0, 2);

			// Created with the application and TTID; the same instance is used for env switching
			// and device ID registration below.
			instance = Mtop.instance(GlobalConfig.getApplication(), GlobalConfig.getTTID());

			EnvModeEnum curEnv = mtopsdk.mtop.global.SDKConfig.getInstance().getGlobalEnvMode();

			String baseurl = GlobalConfig.API_BASE_URL;
			// The environment is picked from the first matching host string in API_BASE_URL. The
			// online host switches only when the current mode differs, while the prepare and test
			// hosts always switch. If no host matches, the mode is left as it is.
			if (baseurl.contains("api.m.taobao.com")) {
				if (EnvModeEnum.ONLINE.getEnvMode() != curEnv.getEnvMode()) {
					instance.switchEnvMode(EnvModeEnum.ONLINE);
				}
				TBSdkLog.d(TAG, "initMTopSdk online envMode");
			} else if (baseurl.contains("api.wapa.taobao.com")) {
				instance.switchEnvMode(EnvModeEnum.PREPARE);
				TBSdkLog.d(TAG, "initMTopSdk prepare envMode");
			} else if (baseurl.contains("api.waptest.taobao.com")) {
				instance.switchEnvMode(EnvModeEnum.TEST);
				TBSdkLog.d(TAG, "initMTopSdk test envMode");
			}


            // Forwards each mtop analytics event to TBS, packing the params map into a one-element
            // array as its toString(), or "" when it is null.
            UTAdapterUtil.setUtCallback(new UTCallback() {
                @Override
                public void onCommit(String pageName, int type, String eventId, String arg1, String arg2, Map<String, String> params) {

                    TBS.Ext.commitEvent(pageName,type,eventId,arg1,arg2,new String[] { params==null ? "" : params.toString() });
                }
            });


			TBSdkLog.d(TAG, "initMTopSdk register SessionInfo succeed.");

			// The locally stored device ID is registered only when it is non-empty.
			String deviceId = DeviceIDManager.getInstance().getLocalDeviceID(GlobalConfig.getApplication());
			if (!TextUtils.isEmpty(deviceId)) {
				instance.registerDeviceId(deviceId);
			}

			// The global SPDY switch is turned off only when SPDY_DISABLE is set and is otherwise
			// left alone.
			if(GlobalConfig.SPDY_DISABLE) {
				SwitchConfig.getInstance().setGlobalSpdySwitchOpen(false);
			}
            MtopSetting.setMtopFeatureFlag(MtopFeatureManager.MtopFeatureEnum.SUPPORT_RELATIVE_URL, true);
		}

		private static String getNetUAInfo() {
			StringBuffer ua = new StringBuffer();
			String ostype = "Android";
			String osrelease = Build.VERSION.RELEASE;
			String manufacturer = Build.MANUFACTURER;
			String model = Build.MODEL;
			ua.append("MTOPSDK/2.1.1.1 (");
			ua.append(ostype).append(";");
			ua.append(osrelease).append(";");
			ua.append(manufacturer).append(";");
			ua.append(model).append(")");
			return ua.toString();
		}
	}

}
