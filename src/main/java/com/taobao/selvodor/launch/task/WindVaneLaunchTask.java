/*
 * Initializes the WindVane web container at launch time point 2. run turns logging on or off from
 * GlobalConfig, maps the app environment to a WindVane environment, and fills a WVAppParams with
 * device id, credentials, channel, version and phone identifiers. It then calls init and finally
 * the optional plugin register. An exception while filling the parameters is logged and swallowed,
 * so init still runs with whatever fields were already set. The static init registers the SDK's
 * services in a fixed order: SDK and API setup, monitoring, camera upload, debug, scheme
 * interception, offline package config and manager, JS APIs, config manager, then the URL
 * interceptor.
 */
package com.taobao.selvodor.launch.task;

import android.app.Application;
import android.content.Context;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.WVAppParams;
import android.taobao.windvane.debug.WVDebug;
import android.taobao.windvane.extra.WVSchemeProcessor;
import android.taobao.windvane.extra.config.TBConfigManager;
import android.taobao.windvane.extra.jsbridge.TBJsApiManager;
import android.taobao.windvane.extra.jsbridge.TBUploadService;
import android.taobao.windvane.jsbridge.api.WVAPI;
import android.taobao.windvane.jsbridge.api.WVCamera;
import android.taobao.windvane.monitor.WVMonitor;
import android.taobao.windvane.packageapp.WVPackageAppConfig;
import android.taobao.windvane.packageapp.WVPackageAppManager;
import android.taobao.windvane.packageapp.WVPackageAppService;
import android.taobao.windvane.urlintercept.WVURLInterceptService;
import android.taobao.windvane.urlintercept.WVURLIntercepterDefault;
import android.taobao.windvane.webview.WVSchemeInterceptService;
import android.text.TextUtils;

import com.taobao.selvodor.GlobalConfig;
import com.taobao.diandian.util.PhoneInfo;
import com.taobao.diandian.util.TaoLog;
import com.ut.device.UTDevice;

import mtopsdk.mtop.intf.Mtop;

public class WindVaneLaunchTask extends LaunchTask {

    public interface WindVanePluginsRegister {
        public void register();
    }
    private WindVanePluginsRegister windVanePluginsRegister;
    public WindVaneLaunchTask(WindVanePluginsRegister windVanePluginsRegister){
        // Unlike the other launch tasks, process is not assigned here.
        timePoint = 2;
        this.windVanePluginsRegister = windVanePluginsRegister;
    }

    @Override
    public void run(Application context) {
        WindVaneSDK.openLog(GlobalConfig.LOG_ENABLED);
        WindVaneSDK.setEnvMode(getWindVaneEnv());
        WVAppParams appParams = new WVAppParams();
        try {
            // 注：传入你的deviceId
            appParams.deviceId = getDeviceId();
            // 注：以下请依次传入你的appKey, appSecret, ttid.
            //日常版本，appkey和secret使用不同的app来隔离。
            if (GlobalConfig.AppEnvironment.DAILY == GlobalConfig.APP_ENVIRONMENT){
                appParams.appKey = "YOUR_DAILY_APP_KEY";
                appParams.appSecret = "YOUR_DAILY_APP_SECRET";
            }else {
                appParams.appKey = GlobalConfig.getAppKey();
                appParams.appSecret = "";
            }
            appParams.ttid = GlobalConfig.getTTID();
            appParams.appTag = "AK";
            appParams.appVersion = GlobalConfig.getVersion();
            appParams.imei = PhoneInfo.getOriginalImei(context);
            appParams.imsi = PhoneInfo.getImsi(context);
        } catch (Exception e) {
            // For example, if getDeviceId throws, appKey, ttid and version all stay unset, yet
            // init still receives appParams.
            TaoLog.Loge(TAG, "InitWindVaneTask exception:"+e.getMessage());
            e.printStackTrace();
        }

        init(context, appParams);
        // Plugins are registered only after init has set up the SDK.
        initPlugins();
    }

    private void initPlugins(){
        if (windVanePluginsRegister != null){
            windVanePluginsRegister.register();
        }
    }
    /**
     * Reads the UTDID through GlobalConfig's application rather than run's context. It registers
     * the UTDID with Mtop only when it is non-empty, and returns the value unchanged, so the
     * result may be empty or null.
     */
    public String getDeviceId() {
        String utdid = UTDevice.getUtdid(GlobalConfig.getApplication());
        if (TextUtils.isEmpty(utdid) == false){
            //设置utdid 与 mtop 共享同一份
            Mtop.instance(GlobalConfig.getApplication()).registerDeviceId(utdid);
        }
        return utdid;
    }

    /**
     * Static, so it can be called with a prepared WVAppParams without a task instance.
     */
    public static void init(Context context, WVAppParams appParams) {
        WindVaneSDK.init(context, appParams);
        WVAPI.setup();

        WVMonitor.init();

        /**
         * 设置WindVane拍照上传Service
         */
        WVCamera.registerUploadService(TBUploadService.class);


        WVDebug.init();

        /**
         * 注册Scheme拦截器
         */
        WVSchemeInterceptService.registerWVURLintercepter(new WVSchemeProcessor());

        /**
         * 注册H5离线包
         */
        WVPackageAppService.registerWvPackageAppConfig(new WVPackageAppConfig());
        WVPackageAppManager.getInstance().init(context, true);

        // 注：在初始化过程中装载TBJsApi
        TBJsApiManager.initJsApi();

        TBConfigManager.getInstance().init(context);

        /**
         * 注册WindVane URL拦截器中间件
         */
        WVURLInterceptService.registerWVURLIntercepter(new WVURLIntercepterDefault());
    }
    /**
     * ONLINE, DAILY and PREVIEW map to their WindVane counterparts. Any other value, including
     * null, falls back to ONLINE.
     */
    private EnvEnum getWindVaneEnv() {
        if (GlobalConfig.APP_ENVIRONMENT == GlobalConfig.AppEnvironment.ONLINE) {
            return EnvEnum.ONLINE;
        } else if (GlobalConfig.APP_ENVIRONMENT == GlobalConfig.AppEnvironment.DAILY) {
            return EnvEnum.DAILY;
        } else if (GlobalConfig.APP_ENVIRONMENT == GlobalConfig.AppEnvironment.PREVIEW) {
            return EnvEnum.PRE;
        } else {
            return EnvEnum.ONLINE;
        }
    }
}
