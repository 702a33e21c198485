/*
 * Boots the shared SDKs when a process starts, and finishes screen and image setup once the first
 * activity appears. start hands security, network, logging and ttid work to Coordinator tasks,
 * then hooks the activity lifecycle. UI setup runs when an activity is created, and idle tasks are
 * scheduled when the first activity starts. The API base URL, log flag and ttid held in
 * GlobalConfig steer each step: which server environment every SDK targets, what gets logged, and
 * which IDs are reported. Hot patching, config sync and WindVane setup run only in the main
 * process, whose name equals the package name.
 */
package com.taobao.mobile.dipei;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.WindVaneSDKForTB;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.WVAppParams;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import anet.channel.SessionCenter;
import anet.channel.entity.ENV;
import anet.channel.util.ALog;

import com.ali.user.mobile.log.AliUserLog;
import com.ta.utdid2.device.Device;
import com.ta.utdid2.device.DeviceInfo;
import com.ta.utdid2.device.UTDevice;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.config.ConfigReader;
import com.taobao.selvodor.webview.jsbridge.WVTBProxyImpl;
import com.taobao.android.lifecycle.PanguApplication;
import com.taobao.android.task.Coordinator;
import mtopsdk.mtop.global.SDKConfig;
import com.taobao.diandian.util.PhoneInfo;
import com.taobao.diandian.util.SafeHandler;
import com.taobao.diandian.util.TaoLog;
import com.taobao.mobile.dipei.util.Constants;
import com.taobao.mobile.dipei.util.EcodeProvider;
import com.taobao.mobile.dipei.util.GetAppKeyFromSecurity;
import com.taobao.mobile.dipei.util.NetworkListener;
import com.taobao.mobile.dipei.util.TaoHelper;
import com.taobao.mobile.dipei.zipttid.ZipCommentTtid;
import com.taobao.securityjni.DynamicDataStore;
import com.taobao.securityjni.GlobalInit;
import com.taobao.statistic.TBS;
import com.taobao.updatecenter.hotpatch.HotPatchManager;
import com.taobao.wireless.security.sdk.SecurityGuardManager;

import de.greenrobot.event.EventBus;

import java.util.Map;
import java.util.regex.Pattern;

import mtopsdk.common.ut.UTCallback;
import mtopsdk.common.ut.util.UTAdapterUtil;
import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.features.MtopFeatureManager;
import mtopsdk.mtop.global.SwitchConfig;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopSetting;

public class TaobaoInitializer {

    private static final String TAG = "TaoDianDianInitializer";

    /**
     * Set by start; getApplication falls back to GlobalConfig when it is still null.
     */
    private Application mApplication;

    /**
     * The application must be a PanguApplication subclass, or the cast below throws
     * ClassCastException.
     */
    public void start(final String processName, final Application application) {
        mApplication = application;
        startGloalInit(processName);
        ((PanguApplication)mApplication).registerCrossActivityLifecycleCallback( new PanguApplication.CrossActivityLifecycleCallback() {
            @Override
            public void onCreated(Activity activity) {
                // Runs for each activity created before the first onStarted, because the callback
                // removes itself in onStarted.
                startUIInit();
            }

            @Override
            public void onStarted(Activity activity) {
            	((PanguApplication)getApplication()).unregisterCrossActivityLifecycleCallback(this);
                Coordinator.scheduleIdleTasks();
            }

            @Override
            public void onStopped(Activity activity) {
            	
            }

            @Override
            public void onDestroyed(Activity activity) {
            	
            }
            
        });
    }

    private void startGloalInit(final String processName) {
        Coordinator.postTask( new Coordinator.TaggedRunnable( "initDianSDK") {
            @Override
            public void run() {
                // A security guard failure is only printed, so SDK setup still goes on without it.
                try {
                    SecurityGuardManager.getInitializer().initialize(mApplication);
                }catch(Exception e){
                    e.printStackTrace();
                }
                initTaoSdk(processName);
                // An empty or null process name, or any secondary process such as one named
                // package plus ":remote", skips hot patching.
                if( !TextUtils.isEmpty(processName) && processName.equals(mApplication.getPackageName())) {
                    HotPatchManager.getInstance().appendInit(getApplication(), TaoHelper.getVersionName(), GlobalConfig.getTTID(), null);
                    HotPatchManager.getInstance().startHotPatch();
                    HotPatchManager.getInstance().queryNewHotPatch("briretec_manager_android");
                }
            }
        });
        Coordinator.runTask( new Coordinator.TaggedRunnable( "initLog") {
            @Override
            public void run() {
                initTaoLog();
            }
        });
        // initTTID writes GlobalConfig.sTTID, which the SDK setup reads back through
        // GlobalConfig.getTTID().
        Coordinator.runTask( new Coordinator.TaggedRunnable( "initTTID") {
            @Override
            public void run() {
                initTTID();
            }
        });
    }
    
    /**
     * Called from onCreated and handed to Coordinator.runTask; initImagePool may also call
     * initImageConfig.
     */
    private void startUIInit() {
        Coordinator.runTask( new Coordinator.TaggedRunnable("initImagePoolMem") {
            @Override
            public void run() {
                initImagePoolMem();
            }
        });
        Coordinator.runTask( new Coordinator.TaggedRunnable("initImagePool") {
            @Override
            public void run() {
                initImagePool();
            }
        });
        Coordinator.runTask( new Coordinator.TaggedRunnable("initImageConfig") {
            @Override
            public void run() {
                initImageConfig();
            }
        });
        Coordinator.runTask( new Coordinator.TaggedRunnable("initScreenConfig") {
            @Override
            public void run() {
                initScreenConfig();
            }
        });
    }

    /**
     * Both branches keep TaoLog printing off and TLog on. They differ in SafeHandler debug mode,
     * TBSdkLog printing and level (Error versus Debug), and WindVane logging.
     */
    private void initTaoLog(){
        if( GlobalConfig.LOG_ENABLED == false) {
            TaoLog.setPrintLog(false);
            TaoLog.setTLogEnabled(true);
            SafeHandler.setDebugMode(false);
            TBSdkLog.setPrintLog(false);
            WindVaneSDK.openLog(false);
            // Any Throwable from these three calls is swallowed, so a missing or failing logger
            // cannot stop startup.
            try {
                ALog.setPrintLog(false);
                AliUserLog.init(false);
                TBSdkLog.setLogEnable(TBSdkLog.LogEnable.ErrorEnable);
            } catch(Throwable e) {
            }
        }else {
            TaoLog.setPrintLog(false);
            TaoLog.setTLogEnabled(true);
            SafeHandler.setDebugMode(true);
            TBSdkLog.setPrintLog(true);
            WindVaneSDK.openLog(true);
            TBSdkLog.setLogEnable(TBSdkLog.LogEnable.DebugEnable);
        }
    }
    
    public void initTTID() {
        String ttid = getTTIDPackage();
        // Null, empty, or containing any character outside letters, digits, '@', '_' and '.', for
        // example a space, falls back to the default.
        if (isTTIDInvalid(ttid)) {
            TaoLog.Loge(TAG, "can not get ttid from apk");
            ttid = "100000";
        }
        TaoLog.Logd(TAG, "orgin ttid is " + ttid);
        String final_ttid = ttid.split("@")[0];
        GlobalConfig.sTTID = final_ttid;
        TaoLog.Logd(TAG, "final ttid is " + final_ttid);
    }
    /**
     * Order matters here. SDKConfig gets its TTID and save directory first, because _initMTopSdk
     * and initWindvane read them back from SDKConfig.
     */
    private void initTaoSdk(String processName) {
        String value = "86400";
        // Key index 0 is used for every SDK set up in this class.
        GlobalInit.SetGlobalAppKey(GetAppKeyFromSecurity.getAppKey(0));
        SDKConfig.getInstance().setGlobalTTID(GlobalConfig.getTTID()).setGlobalIEcodeProvider(new EcodeProvider(this.mApplication)).setGlobalSaveFileRootDir(Constants.SAVE_FILE_ROOT_DIR)
                .setDnsExpireInterval(value);

        // Must follow the SDKConfig setup above, since it reads the global env mode from it.
        _initMTopSdk();

        // 获取设备唯一ID，提前初始化utdid
        DeviceIDManager.getInstance().getDeviceID( GlobalConfig.getApplication().getApplicationContext(), GetAppKeyFromSecurity.getAppKey(0));
        // Stores the utdid under "sutdid" and the device's utdid under "sdeviceid" for the
        // security layer.
        DynamicDataStore dym = new DynamicDataStore(GlobalConfig.getApplication());
        dym.putString("sutdid", UTDevice.getUtdid(GlobalConfig.getApplication().getApplicationContext()));
        Device device = null;
        try {
            device = DeviceInfo.getDevice(GlobalConfig.getApplication().getApplicationContext());
        } catch (Exception e) {
        }
        // If device lookup throws or returns null, an empty string is stored instead.
        dym.putString("sdeviceid", device != null ? device.getUtdid() : "");

        if (!TextUtils.isEmpty(processName)
            && processName.equals(mApplication.getPackageName())) {
            ConfigReader.syncFromConfigCenter(GlobalConfig.getApplication().getApplicationContext());
            initWindvane();
        }
        
        // Runs in every process, unlike the main-process block above.
        initAwcn();

    }
    
    private void initAwcn() {
        SessionCenter.init(GlobalConfig.getApplication().getApplicationContext(), GetAppKeyFromSecurity.getAppKey(0));
        // Matches by substring: a URL containing "waptest" picks TEST, one containing "wapa" picks
        // PREPARE, anything else ONLINE.
        if (GlobalConfig.API_BASE_URL.contains("waptest")) {
            SessionCenter.getInstance().switchEnv(ENV.TEST);
        } else if (GlobalConfig.API_BASE_URL.contains("wapa")) {
            SessionCenter.getInstance().switchEnv(ENV.PREPARE);
        } else {
            SessionCenter.getInstance().switchEnv(ENV.ONLINE);
        }
    }

    /**
     * Picks the mtop environment from GlobalConfig.API_BASE_URL, links mtop statistics to TBS, and
     * registers the device ID.
     */
    private void _initMTopSdk() {
        Mtop.setAppKeyIndex(0, 2);
        Mtop mtopIns = Mtop.instance(getApplication(), GlobalConfig.getTTID());
        EnvModeEnum currentEnv = mtopsdk.mtop.global.SDKConfig.getInstance().getGlobalEnvMode();
        String api3 = GlobalConfig.API_BASE_URL;
        TaoLog.Logd(TAG, "_initMtopSdk api3:" + api3);
        if (api3.contains("api.m.taobao.com")) {
            // Online switches only when the current mode differs. Prepare and test switch every
            // time, and a URL matching none leaves the mode unchanged.
            if (EnvModeEnum.ONLINE.getEnvMode() != currentEnv.getEnvMode()) {
                mtopIns.switchEnvMode(EnvModeEnum.ONLINE);
            }
            TBSdkLog.d(TAG, "initMTopSdk online envMode");
        } else if (api3.contains("api.wapa.taobao.com")) {
            mtopIns.switchEnvMode(EnvModeEnum.PREPARE);
            TBSdkLog.d(TAG, "initMTopSdk prepare envMode");
        } else if (api3.contains("api.waptest.taobao.com")) {
            mtopIns.switchEnvMode(EnvModeEnum.TEST);
            TBSdkLog.d(TAG, "initMTopSdk test envMode");
        }
        // Forwards each mtop statistics event to TBS, turning the map into its toString form, or
        // "" when it is null.
        UTAdapterUtil.setUtCallback(new UTCallback() {
            @Override
                public void onCommit(String ccodepage, int customEventId,
                                     String eventName, String eventPage,
                                     String eventArgs,
                                     Map<String, String> p) {
                TBS.Ext.commitEvent(ccodepage, customEventId, eventName, eventPage,
                                    eventArgs,
                                    (p == null) ? "" : p.toString());
            }

        });
        
        TBSdkLog.d(TAG, "initMTopSdk register SessionInfo succeed.");
        // Despite its name, this value is the locally stored device ID; it is registered only when
        // not blank.
        String ttid = DeviceIDManager.getInstance().getLocalDeviceID(getApplication());
        if (StringUtils.isNotBlank(ttid)) {
            mtopIns.registerDeviceId(ttid);
        }
        // SPDY is turned off only when the flag is set; otherwise the SDK default stands.
        if (GlobalConfig.SPDY_DISABLE) {
            SwitchConfig.getInstance().setGlobalSpdySwitchOpen(false);
        }

        MtopSetting.setMtopFeatureFlag(MtopFeatureManager.MtopFeatureEnum.SUPPORT_RELATIVE_URL, true);
    }

    /**
     * Fills the Constants screen fields from display metrics, swapping axes in landscape so width
     * is always the portrait width.
     */
    public void initScreenConfig() {
        TaoLog.Logd(TAG, "initScreenConfig");
        DisplayMetrics temp = getApplication().getResources().getDisplayMetrics();
        if ("mx2".equalsIgnoreCase(Build.DEVICE)) {
            Constants.SCREEN_HEIGHT_OFFSET = 96;
        }
        Configuration config = getApplication().getResources().getConfiguration();
        if ("mx2".equalsIgnoreCase(Build.DEVICE)) {
            Constants.SCREEN_HEIGHT_OFFSET = 96;
        }
        // Example on an "mx2" device in landscape with 1280x800 metrics: width 800, half width
        // 400, height 1280-96=1184, widthmul2 1600.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Constants.half_screen_width = temp.heightPixels/2;
            Constants.screen_density = temp.density;
            Constants.screen_width = temp.heightPixels;
            Constants.screen_height = temp.widthPixels - Constants.SCREEN_HEIGHT_OFFSET;
            Constants.screen_widthmul2 = Constants.screen_width*2;
            TaoLog.Logd(TAG, "config width:" +  Constants.screen_width + " height:" + Constants.screen_height);
        } else { // 不是 ORIENTATION_LANDSCAPE
            Constants.half_screen_width = temp.widthPixels/2;
            Constants.screen_density = temp.density;
            Constants.screen_width = temp.widthPixels;
            // Portrait uses metrics as given: 800x1280 on "mx2" gives height 1280-96=1184.
            Constants.screen_height = temp.heightPixels - Constants.SCREEN_HEIGHT_OFFSET;
            Constants.screen_widthmul2 = Constants.screen_width*2;
            TaoLog.Logd(TAG, "config width:" + Constants.screen_width + " height:" + Constants.screen_height);
        }
    }

    private void initImagePool() {
        // Skips network listener registration while external storage reports the "checking" state.
        if(!(Environment.getExternalStorageState()).equals("checking")) {
            initImageConfig();
        }
    }
    private void initImageConfig() {
        NetworkListener.registerNetworkStateListener();
    }
    
    /**
     * Called only from initTaoSdk in the main process, after SDKConfig has its TTID and save
     * directory.
     */
    private void initWindvane() {
        TaoLog.Logd(TAG, "initWindVane");
        // Uses the same substring rule as initAwcn, mapped to WindVane's DAILY, PRE and ONLINE
        // modes.
        if (GlobalConfig.API_BASE_URL.contains("waptest")) {
            WindVaneSDK.setEnvMode(EnvEnum.DAILY);
        } else if (GlobalConfig.API_BASE_URL.contains("wapa")) {
            WindVaneSDK.setEnvMode(EnvEnum.PRE);
        } else {
            WindVaneSDK.setEnvMode(EnvEnum.ONLINE);
        }

        SDKConfig mSDKInstance = SDKConfig.getInstance();

        // IMEI and IMSI are read through PhoneInfo, and TTID, version and save directory come from
        // SDKConfig.
        WVAppParams appParams = new WVAppParams();
        appParams.imei = PhoneInfo.getImei(GlobalConfig.getApplication().getApplicationContext());
        appParams.imsi = PhoneInfo.getImsi(GlobalConfig.getApplication().getApplicationContext());
        appParams.appKey = GetAppKeyFromSecurity.getAppKey(0);
        appParams.ttid = mSDKInstance.getGlobalTTID();
        appParams.appTag = "DD";
        appParams.appVersion = mSDKInstance.getGlobalVersion();
        WindVaneSDKForTB.init(GlobalConfig.getApplication().getApplicationContext(), mSDKInstance.getGlobalSaveFileRootDir(), 10, appParams);
        WindVaneSDKForTB.wvAdapter = new WVTBProxyImpl();
        // The adapter is registered on the default EventBus so it receives posted events.
        EventBus.getDefault().register(WindVaneSDKForTB.wvAdapter);
    }

    /**
     * Takes the smaller of the VM max heap and the memory class in bytes, then divides by 4 when
     * that exceeds 32 MB or by 16 otherwise, with a 2 MB floor. Example: memory class 64 gives
     * 67108864 bytes, divided by 4 gives 16 MB.
     */
    private void initImagePoolMem() {

        TaoLog.Logd(TAG, "initImagePoolMem");
        long starTime = System.currentTimeMillis();
        //get max mem
        long MAXMEMORY = Runtime.getRuntime().maxMemory();

        //获得NativeHeap的大小
        long nativeDebugMem = android.os.Debug.getNativeHeapSize();

        long memClass = 0;
        ActivityManager activityManager = (ActivityManager) GlobalConfig.getApplication().getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // With no ActivityManager, memClass stays 0, so the cap becomes 0 and the 2 MB floor
        // applies.
        if (activityManager != null) {
            int memclass = activityManager.getMemoryClass();
            memClass = memclass * 1024 * 1024;
        }

        int scale = 16;

        long MAXMEMORY_NEW = MAXMEMORY;
        if (memClass < MAXMEMORY) {
            MAXMEMORY_NEW = memClass;
        }

        if (MAXMEMORY_NEW > (1024 * 1024 * 32)) {
            // large memory device
            scale = 4;
        }

        int MAX_SIZE = (int)(MAXMEMORY_NEW / scale);
        int MIN_SIZE = 1024 * 1024 * 2;
        if (MAX_SIZE < MIN_SIZE) {
            MAX_SIZE = MIN_SIZE;
        }

        TaoLog.Logi(TAG, "The max vm mem is " + MAXMEMORY + ",and native mem is " + nativeDebugMem + ", memclass is" + memClass);

        TaoLog.Logi(TAG, "!!! memory init time:" + (System.currentTimeMillis() - starTime));
    }

    /**
     * 是否为无效的ttid
     */
    private static boolean isTTIDInvalid(String ttid) {
        // Allowed: letters, digits, '@', '_' and '.'; any other character, or an empty string,
        // makes the ttid invalid.
        if (!TextUtils.isEmpty(ttid)) {
            Pattern p = Pattern.compile("^[A-Za-z0-9@_.]+$");
            return !p.matcher(ttid).matches();
        }
        return true;
    }


    /**
     * Returns GlobalConfig.ORIGIN_TTID, or the ttid from the APK's zip comment when TTID_SOURCE is
     * "zipComment". A null result becomes "100000", while an empty string is returned as is for
     * initTTID to reject.
     */
    public static String getTTIDPackage() {
        String ttid = GlobalConfig.ORIGIN_TTID;
        TBSdkLog.d(TAG, ttid);
        if ("zipComment".equals(GlobalConfig.TTID_SOURCE)) {
            TBSdkLog.d(TAG, "start get ttid from zip");

            ttid = ZipCommentTtid.getZipTtid(GlobalConfig.getApplication().getApplicationContext());
        }

        if (null == ttid) {
            ttid = "100000";
        }
        return ttid;
    }

    /**
     * Lazily falls back to GlobalConfig's application when start has not run.
     */
    private Application getApplication() {
        if( mApplication == null) {
            mApplication = GlobalConfig.getApplication();
        }
        return mApplication;
    }

}
