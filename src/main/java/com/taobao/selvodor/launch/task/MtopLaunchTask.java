/*
 * Configures the network request SDK and the file uploader at launch. run records the SPDY and
 * mock switches in GlobalConfig and may turn on verbose SDK logging from shared preferences. It
 * then initialises the security guard and sets the app key, TTID, version and device ID on the
 * Mtop instance, choosing its environment from API_BASE_URL. Next it registers the uploader with
 * an app key and environment type that match APP_ENVIRONMENT. In log-enabled builds a delayed
 * main-thread task installs MtopHook once the SDK reports that it is initialised.
 */
package com.taobao.selvodor.launch.task;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import anet.channel.util.ALog;

import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.tools.MtopHook;
import mtopsdk.mtop.global.SDKConfig;
import com.taobao.mobile.dipei.DeviceIDManager;
import com.taobao.mobile.dipei.util.Constants;
import com.taobao.mobile.dipei.util.EcodeProvider;
import com.taobao.mobile.dipei.util.GetAppKeyFromSecurity;
import com.taobao.securityjni.GlobalInit;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.brinoro.export.UploaderGlobal;
import com.brinoro.portal.UploaderDependencyImpl;
import com.brinoro.portal.UploaderEnvironmentImpl2;
import com.brinoro.portal.UploaderLogImpl;
import com.brinoro.portal.UploaderStatisticsImpl;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.features.MtopFeatureManager;
import mtopsdk.mtop.global.SwitchConfig;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopSetting;

public class MtopLaunchTask extends LaunchTask{
    /**
     * Set by the constructor; false makes run set SPDY_DISABLE and later turn off the SDK's global
     * SPDY switch.
     */
    private boolean spdyEnable = true;
    
    public MtopLaunchTask(boolean spdyEnable) {
        timePoint = 2;
        priority = 10;
        this.spdyEnable = spdyEnable;
    }
    
    /**
     * Acts only when GlobalConfig.LOG_ENABLED is true and the MTOP_LOG_ENABLE flag in the
     * INIT_CONFIG preferences is set; then SDK and network logs are printed at debug level instead
     * of going to TLog.
     */
    private void initLogConfig(Context context) {
        if(!GlobalConfig.LOG_ENABLED) {            
           return;
        }
        
        SharedPreferences settingConfig = context.getSharedPreferences("INIT_CONFIG", Context.MODE_PRIVATE);
        boolean mtopIsLogEnable = settingConfig.getBoolean("MTOP_LOG_ENABLE", false);
        if(mtopIsLogEnable) {
            TBSdkLog.setTLogEnabled(false);
            TBSdkLog.setPrintLog(true);
            TBSdkLog.setLogEnable(TBSdkLog.LogEnable.DebugEnable);
            ALog.setUseTlog(false);
        }
    }
    
    @Override
    public void run(Application application) {     
        GlobalConfig.SPDY_DISABLE = !spdyEnable;
        SharedPreferences rapConfig = application.getSharedPreferences("RAP_MOCK", Context.MODE_PRIVATE);
        GlobalConfig.RAP_MOCK_ENABLE = rapConfig.getBoolean("RAP_MOCK_ENABLE", false);
        
        initLogConfig(application);
        
        try {
            // A failure is only printed and launch continues, so the SDK setup below still runs.
            SecurityGuardManager.getInitializer().initialize(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        GlobalInit.SetGlobalAppKey(GetAppKeyFromSecurity.getAppKey(0));
        SDKConfig.getInstance().setGlobalTTID(GlobalConfig.getTTID()).setGlobalIEcodeProvider(new EcodeProvider(GlobalConfig.getApplication())).setGlobalSaveFileRootDir(Constants.SAVE_FILE_ROOT_DIR).setDnsExpireInterval("86400");

        MtopSetting.setAppKeyIndex(0, 2);
        MtopSetting.setAppVersion(GlobalConfig.getVersion());
        
        Mtop mtop = Mtop.instance(GlobalConfig.getApplication(), GlobalConfig.getTTID());
        mtop.registerTtid(GlobalConfig.getTTID());
        
        // modify evnMode according to the API base URL
        EnvModeEnum curEvnMode = mtopsdk.mtop.global.SDKConfig.getInstance().getGlobalEnvMode();   
        // Hosts are matched by substring in this order; a URL matching none of the three leaves
        // the SDK's current environment unchanged.
        if(GlobalConfig.API_BASE_URL.contains("api.m.taobao.com")) {
            // Switches to ONLINE only when the current mode differs, while the prepare and test
            // branches switch every time.
            if(EnvModeEnum.ONLINE.getEnvMode() !=  curEvnMode.getEnvMode()) {
                mtop.switchEnvMode(EnvModeEnum.ONLINE);
            }
            TBSdkLog.d(TAG, "initMTopSdk online envMode");
        } else if(GlobalConfig.API_BASE_URL.contains("api.wapa.taobao.com")) {
            mtop.switchEnvMode(EnvModeEnum.PREPARE);
            TBSdkLog.d(TAG, "initMTopSdk prepare envMode");
        } else if(GlobalConfig.API_BASE_URL.contains("api.waptest.taobao.com")) {
            mtop.switchEnvMode(EnvModeEnum.TEST);
            TBSdkLog.d(TAG, "initMTopSdk test envMode");            
        } 
        TBSdkLog.d(TAG, "initMTopSdk register SessionInfo succeed.");
        
        String deviceId = DeviceIDManager.getInstance().getLocalDeviceID(GlobalConfig.getApplication());
        // A null or empty device ID is not registered.
        if(!TextUtils.isEmpty(deviceId)) {
            mtop.registerDeviceId(deviceId);
        }
        
        if(GlobalConfig.SPDY_DISABLE){
            // mtopsdk config
            SwitchConfig.getInstance().setGlobalSpdySwitchOpen(false);
        }
           
        MtopSetting.setMtopFeatureFlag(MtopFeatureManager.MtopFeatureEnum.SUPPORT_RELATIVE_URL, true);
        
        UploaderGlobal.setContext(application);
        // Stays 0 for any environment other than DAILY or PREVIEW. DAILY puts the index-2 app key
        // in uploader slot 2, PREVIEW puts the index-0 key in slot 1, and all others put the
        // index-0 key in slot 0.
        int envType = 0;
        if(GlobalConfig.APP_ENVIRONMENT == GlobalConfig.AppEnvironment.DAILY){
            UploaderGlobal.putElement(2, GetAppKeyFromSecurity.getAppKey(2));
            envType = 2;
        } else if(GlobalConfig.APP_ENVIRONMENT == GlobalConfig.AppEnvironment.PREVIEW){
            UploaderGlobal.putElement(1, GetAppKeyFromSecurity.getAppKey(0));
            envType = 1;
        }  else {
            UploaderGlobal.putElement(0, GetAppKeyFromSecurity.getAppKey(0));
        }
        UploaderEnvironmentImpl2 eci = new UploaderEnvironmentImpl2(application);
        // uploader environment: 0 = online, 1 = preview, 2 = daily
        eci.setEnvironment(envType);

        // Bundles the environment chosen above with log and statistics implementations; it is
        // registered only after the context and app key are already in UploaderGlobal.
        UploaderDependencyImpl udi = new UploaderDependencyImpl(application, eci,
                new UploaderLogImpl(), new UploaderStatisticsImpl());
        UploaderGlobal.putDependency(udi);
        if(GlobalConfig.LOG_ENABLED){
            hookMtop(mtop);
        }
    }
    
    /**
     * Posts to the main looper with a 2000 ms delay; if the SDK is still not initialised when the
     * task fires, the hook is skipped and not retried.
     */
    private void hookMtop(final Mtop mtop) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mtop.checkMtopSDKInit()) {
                    MtopHook.hook(mtop);
                }
            }            
        }, 2000);
    }
}
