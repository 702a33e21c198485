/*
 * Configures the WindVane hybrid WebView stack, the UC core, the PHA SDK and the JS bridge plugins
 * through one process-wide instance. Callers chain the setters to store keys, an app tag,
 * URL-match rules, ZCache options and a few global hooks, then call setup once with a context.
 * setup fills a shared WVAppParams and hands it to initInner. initInner initialises the SDK,
 * registers the stock plugins, monitoring, interceptors and PHA, and schedules a ZCache prefetch.
 * setup then registers the app's own plugins and aliases. Most values are read while setup runs,
 * so they must be set before it.
 */
package com.taobao.selvodor.webview;

import android.app.Application;
import android.content.Context;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.WVAppParams;
import android.taobao.windvane.config.WVConfigManager;
import android.taobao.windvane.config.WVURLConfig;
import android.taobao.windvane.extra.WVSchemeProcessor;
import android.taobao.windvane.extra.jsbridge.WVServer;
import android.taobao.windvane.jsbridge.api.WVCamera;
import android.taobao.windvane.jsbridge.api.WVFile;
import android.taobao.windvane.jsbridge.api.WVPrefetch;
import android.taobao.windvane.jsbridge.api.WVScreen;
import android.taobao.windvane.jsbridge.api.WVUIDialog;
import android.taobao.windvane.jsbridge.api.WVUIToast;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVJsbridgeService;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.monitor.WVMonitorConfigManager;
import android.taobao.windvane.plugin.NotificationPlugin;
import android.text.TextUtils;

import com.briretec.client.monitor.AHMLog;
import com.briretec.client.monitor.AHMonitor;
import com.briretec.client.uitils.ThreadManager;
import com.briretec.client.webview.pay.SelvodorPayPlugin;
import com.briretec.client.webview.security.CustomWVJSAPIPageAuth;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.pha.core.PHAAdapter;
import com.taobao.pha.core.PHASDK;
import com.taobao.zcache.ZCache;
import com.uc.alijkwebview.pha.ExecutorThreadHandler;
import com.uc.alijkwebview.pha.PHAConfigProvider;
import com.uc.alijkwebview.pha.PrefetchFactory;
import com.uc.alijkwebview.pha.WebViewFactory;
import com.uc.alijkwebview.pha.bridge.PhaJsBridge;
import com.uc.alijkwebview.taobao.adblock.AdBlockDelegate;
import com.uc.alijkwebview.taobao.adblock.AdBlockHolder;
import com.uc.alijkwebview.taobao.utils.ShareConfig;
import com.uc.alijkwebview.taobao.utils.ShareHandler;
import com.uc.alijkwebview.taobao.utils.UrlFilter;
import com.uc.alijkwebview.taobao.utils.UrlFilterHolder;
import com.uc.alijkwebview.taobao.utils.UrlOpener;
import com.uc.alijkwebview.taobao.utils.UrlOpenerRegistry;
import com.taobao.selvodor.webview.jsbridge.JKPluginManager;
import com.taobao.selvodor.webview.jsbridge.SelvodorPage;
import com.uc.alijkwebview.taobao.webview.jsbridge.JKWVUIImagePreview;
import com.uc.alijkwebview.taobao.webview.jsbridge.DeviceCacheBridge;
import com.taobao.selvodor.webview.jsbridge.SelvodorReg;
import com.taobao.selvodor.webview.jsbridge.JKWVCamera;
import com.tmall.wireless.webview.plugins.TMScanPlugin;
import com.uc.alijkwebview.taobao.webview.jsbridge.NativeBridge;
import com.taobao.selvodor.webview.jsbridge.Base;
import com.uc.alijkwebview.taobao.webview.jsbridge.CityListBridge;
import com.uc.alijkwebview.taobao.webview.jsbridge.WebAppBridge;
import com.uc.alijkwebview.taobao.webview.jsbridge.ShareCodeBridge;
import com.taobao.browser.jsbridge.DiagnoseBridge;
import com.uc.alijkwebview.taobao.webview.jsbridge.SourceTrackBridge;
import com.tmall.wireless.webview.plugins.WVUserTrack;
import com.taobao.mtop.wvplugin.JKMtopWVPlugin;
import com.uc.alijkwebview.taobao.mtop.plugin.MtopStatPlugin;
import com.uc.alijkwebview.wireless.webview.notify.ErrorViewState;
import com.uc.alijkwebview.wireless.webview.notify.LoadingViewState;
import com.uc.alijkwebview.wireless.webview.notify.ProgressViewState;
import com.uc.webview.export.extension.UCCore;
import com.uc.webview.export.extension.UCSettings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AHWebViewInit {
    /**
     * Fixed once when the class loads, from the debug flag; later changes to that flag do not
     * reach WindVaneSDK.openLog.
     */
    private static final boolean OPEN_LOG = GlobalConfig.isDebug();
    private static final String TAG = "AHWebViewInit";
    /**
     * Defaults to "AK". setup copies it into params.appTag and initInner passes it to PHA as
     * appName, so setAppTag must come before setup.
     */
    private String mAppTag = "AK";
    private String mUCCoreReleaseKey;
    private String mUCCoreDebugKey;
    private String mDefaultUrlPatterns;
    private String mDefaultUrlRules;
    private String mDefaultApiGroup;
    private boolean mZcacheEnable;
    private List<String> mZcachePrefetchList;
    /**
     * One shared parameter object. setUCHASettings writes into it directly, and setup fills the
     * other fields and passes this same object to initInner.
     */
    private WVAppParams params = new WVAppParams();

    /**
     * Holds the single instance. The JVM initialises Holder once, on the first getInstance call,
     * so the instance is created lazily without extra locking.
     */
    static class Holder {
        static AHWebViewInit  instance = new AHWebViewInit();

        private Holder() {
        }
    }

    /**
     * Private so Holder.instance stays the only instance; initInner relies on this when it reads
     * getInstance().getAppTag() for PHA.
     */
    private AHWebViewInit() {
    }

    /**
     * Returns the shared instance; the setters return it too, so calls can be chained before
     * setup.
     */
    public static AHWebViewInit getInstance() {
        return Holder.instance;
    }

    /**
     * Runs start-up in a fixed order: the JS API page check, WindVane globals, params, initInner,
     * the app's plugins and aliases, then URL matching. The app plugins come after initInner, so
     * names such as WVCamera and WVServer are registered here after the stock ones. Every setter
     * that feeds params or the URL config must be called before this.
     */
    public void setup(Context context) {
        //注册jsapi权限
        WVJsbridgeService.registerJsbridgePreprocessor(new CustomWVJSAPIPageAuth());
        android.taobao.windvane.config.GlobalConfig.zType = "3";
        UCCore.setForbidHomoDisabler(context, true);
        //打开调试日志
        WindVaneSDK.openLog(OPEN_LOG);
        //设置执行环境
        WindVaneSDK.setEnvMode(EnvEnum.ONLINE);

        params.appKey = GlobalConfig.getAppKey();
        new StringBuilder("app key is ").append(GlobalConfig.getAppKey());
        params.appTag = mAppTag;
        params.appVersion = GlobalConfig.getVersion();
        params.ttid = GlobalConfig.getTTID();
        params.useUCCore = true;
        // Release key first, debug key second; both entries are null unless setUCCoreKey was
        // called.
        params.ucsdkappkeySec = new String[]{mUCCoreReleaseKey, mUCCoreDebugKey};
        initInner(context,params);
        // The app's own bridges and the Tmall page plugins; the names registered below take their place where both
        // give one.
        JKPluginManager.initPlugins();

        WVPluginManager.registerPlugin("Window", LoadingViewState.class);
        WVPluginManager.registerPlugin("TBSPage",ErrorViewState.class);
        WVPluginManager.registerPlugin("Notification",ProgressViewState.class);
        // The view states above are no JS API objects: the page's "Notification" calls go to NotificationPlugin.
        WVPluginManager.registerPlugin("Notification", NotificationPlugin.class);

        WVPluginManager.registerPlugin("WVUIImagepreview",JKWVUIImagePreview.class);
        WVPluginManager.registerPlugin("WVCamera", JKWVCamera.class);
        WVPluginManager.registerPlugin("TBUserTrackHelper", WVUserTrack.class);
        WVPluginManager.registerPlugin("WVServer", WVServer.class);
        WVPluginManager.registerPlugin("MtopWVPlugin", JKMtopWVPlugin.class);
        WVPluginManager.registerPlugin("MtopStatPlugin", MtopStatPlugin.class);
        // One bridge class serves both the TBURLCache and TBDeviceInfo names.
        WVPluginManager.registerPlugin("TBURLCache", DeviceCacheBridge.class);
        WVPluginManager.registerPlugin("TBDeviceInfo", DeviceCacheBridge.class);
        WVPluginManager.registerPlugin("TBBase", Base.class);
        WVPluginManager.registerPlugin("SelvodorReg", SelvodorReg.class);
        WVPluginManager.registerPlugin("WVNative", NativeBridge.class);
        WVPluginManager.registerPlugin("Scancode", TMScanPlugin.class);
        WVPluginManager.registerPlugin("SelvodorPage", SelvodorPage.class);
        WVPluginManager.registerPlugin("DiagnoseBridge",DiagnoseBridge.class);
        WVPluginManager.registerPlugin("WebAppInterface",WebAppBridge.class);
        WVPluginManager.registerPlugin("WVUICityList",CityListBridge.class);
        WVPluginManager.registerPlugin("Sharecode",ShareCodeBridge.class);
        WVPluginManager.registerPlugin("AHSourceTrack",SourceTrackBridge.class);
        WVPluginManager.registerPlugin("SelvodorPayPlugin", SelvodorPayPlugin.class);
        // Lets pages call SelvodorBase.takePhoto and SelvodorBase.uploadImage, routed to the
        // takePhoto and confirmUploadPhoto methods of the plugin named WVCamera, and
        // SelvodorBase.getSourceTrack, routed to AHSourceTrack.
        WVPluginManager.registerAlias("SelvodorBase","takePhoto","WVCamera","takePhoto");
        WVPluginManager.registerAlias("SelvodorBase","uploadImage","WVCamera","confirmUploadPhoto");
        WVPluginManager.registerAlias("SelvodorBase","getSourceTrack","AHSourceTrack","getSourceTrack");

        // URL matching is configured only when all three values are non-empty. If any is null or
        // empty, WVURLConfig is left untouched; for example setUrlMatcherConfig(patterns, rules,
        // "") skips the call.
        if (!TextUtils.isEmpty(mDefaultUrlPatterns)
                && !TextUtils.isEmpty(mDefaultUrlRules)
                && !TextUtils.isEmpty(mDefaultApiGroup)) {
            WVURLConfig.getInstance().setUrlConfig(mDefaultUrlPatterns,mDefaultUrlRules,mDefaultApiGroup);
        }

    }

    /**
     * Only stores the three strings; they are applied at the end of the next setup call.
     */
    public AHWebViewInit setUrlMatcherConfig(String urlPatterns,String urlRules,String apiGroup)
    {
        mDefaultUrlPatterns = urlPatterns;
        mDefaultUrlRules = urlRules;
        mDefaultApiGroup = apiGroup;
        return this;
    }

    /**
     * Writes straight into the shared params, which initInner passes to WindVaneSDK.init; setup
     * does not overwrite this field.
     */
    public AHWebViewInit setUCHASettings(android.taobao.windvane.config.UCHASettings settings) {
        params.ucHASettings = settings;
        return this;
    }

    public AHWebViewInit setAppTag(String appTag) {
        mAppTag = appTag;
        return this;
    }

    public String getAppTag() {
        return mAppTag;
    }

    /**
     * Both keys are copied into params.ucsdkappkeySec when setup runs.
     */
    public AHWebViewInit setUCCoreKey(String releaseKey, String debugKey) {
        this.mUCCoreReleaseKey = releaseKey;
        this.mUCCoreDebugKey = debugKey;
        return this;
    }

    /**
     * Read in initInner: when true, the package-app manager is initialised with the context;
     * otherwise that step is skipped.
     */
    public AHWebViewInit setZcacheEnable(boolean enable) {
        this.mZcacheEnable = enable;
        return this;
    }

    /**
     * Only the reference is kept. initInner schedules the prefetch only when the list is
     * non-empty, and the task reads this field when it runs, three seconds after setup.
     */
    public AHWebViewInit setZcachePrefetchList(List<String> urls) {
        mZcachePrefetchList = urls;
        return this;
    }

    /**
     * Takes effect at once through the static ShareConfig, independent of setup.
     */
    public AHWebViewInit setShareDelegate(ShareHandler handler) {
        ShareConfig.setShareHandler(handler);
        return this;
    }

    /**
     * Initialises WindVaneSDK with the given params. Then registers the stock plugins, embed
     * views, monitoring, config handlers, interceptors and PHA, and schedules the ZCache prefetch.
     * setup calls it with the shared params before registering the app's own plugins, so any name
     * registered here can be registered again there.
     */
    public void initInner(Context context,WVAppParams params){
        // The callback is installed before the WindVaneSDK.init(context, params) call below. The two UC
        // global switches are applied only once the core reports it is prepared.
        android.taobao.windvane.extra.uc.WVCoreSettings.getInstance().setCoreEventCallback(new android.taobao.windvane.webview.CoreEventAdapter() {
            @Override
            public void onCoreSwitch() {
                super.onCoreSwitch();
            }

            @Override
            public void onUCCorePrepared() {
                super.onUCCorePrepared();
                //关闭音频投屏
                UCSettings.setGlobalBoolValue("enable_media_player_service", false);
                //打开插件广告大师
                UCSettings.setGlobalBoolValue("enable_shell_adblock", true);
            }
        });

        WindVaneSDK.init(context, params);

        //初始化JSBridge系统
        WVJsBridge.getInstance().init();

        //注册API
        WVPluginManager.registerPlugin("Base", android.taobao.windvane.jsbridge.api.WVBase.class);
        WVPluginManager.registerPlugin("WVLocation", android.taobao.windvane.jsbridge.api.WVLocation.class);
        WVPluginManager.registerPlugin("WVMotion", android.taobao.windvane.jsbridge.api.WVMotion.class);
        WVPluginManager.registerPlugin("WVCookie", android.taobao.windvane.jsbridge.api.WVCookie.class);
        WVPluginManager.registerPlugin("WVCamera", WVCamera.class);
        WVPluginManager.registerPlugin("WVUI", android.taobao.windvane.jsbridge.api.WVUI.class);
        WVPluginManager.registerPlugin("WVNotification", android.taobao.windvane.jsbridge.api.WVNotification.class);
        WVPluginManager.registerPlugin("WVNetwork", android.taobao.windvane.jsbridge.api.WVNetwork.class);
        WVPluginManager.registerPlugin("WVUIToast", WVUIToast.class);
        WVPluginManager.registerPlugin("WVUIDialog", WVUIDialog.class);
        WVPluginManager.registerPlugin("WVUIActionSheet", android.taobao.windvane.jsbridge.api.WVUIActionSheet.class);
        WVPluginManager.registerPlugin("WVContacts", android.taobao.windvane.jsbridge.api.WVContacts.class);
        WVPluginManager.registerPlugin("WVReporter", android.taobao.windvane.jsbridge.api.WVReporter.class);
        WVPluginManager.registerPlugin("WVStandardEventCenter", android.taobao.windvane.jsbridge.api.WVStandardEventCenter.class);
        WVPluginManager.registerPlugin("WVFile", WVFile.class);
        WVPluginManager.registerPlugin("WVScreen", WVScreen.class);
        WVPluginManager.registerPlugin("WVNativeDetector", android.taobao.windvane.jsbridge.api.WVNativeDetector.class, true);

        WVPluginManager.registerPlugin("WVBluetooth", android.taobao.windvane.jsbridge.api.WVBluetooth.class, true);
        WVPluginManager.registerPlugin("WVBroadcast", android.taobao.windvane.jsbridge.api.WVBroadcast.class, true);

        // 增加WVPrefetch
        WVPluginManager.registerPlugin("Prefetch", WVPrefetch.class);
        WVPluginManager.registerPlugin("WVImage", android.taobao.windvane.jsbridge.api.WVImage.class);
        // 插件加载示例
        android.taobao.windvane.embed.WVEVManager.registerEmbedView("demo", android.taobao.windvane.embed.DemoEmbedView.class, true);
        android.taobao.windvane.embed.WVEVManager.registerEmbedView("empty", android.taobao.windvane.embed.EmptyEmbedView.class, true);

        //OPTION(可选): 注册自定义的错误监控
        android.taobao.windvane.monitor.WVMonitorImpl handler = new android.taobao.windvane.monitor.WVMonitorImpl();
        // One WVMonitorImpl instance fills four registry slots, while exceptions go to a separate
        // WVErrorMonitorImpl. WVMonitor.init runs only after all five slots are set.
        android.taobao.windvane.monitor.MonitorRegistry.logger = handler;
        android.taobao.windvane.monitor.MonitorRegistry.networkMonitor = handler;
        android.taobao.windvane.monitor.MonitorRegistry.tag = handler;
        android.taobao.windvane.monitor.MonitorRegistry.counterReporter = handler;
        android.taobao.windvane.monitor.MonitorRegistry.exceptionMonitor = new android.taobao.windvane.monitor.WVErrorMonitorImpl();
        android.taobao.windvane.monitor.WVMonitor.init();

        //OPTION(可选): 注册监控器参数配置监听，并更新本地配置
        WVMonitorConfigManager config = WVMonitorConfigManager.getInstance();
        // Any exception while reading or parsing the cached config is swallowed and config.config
        // keeps its previous value. The "" default means nothing is cached, and the parse is
        // skipped.
        try {
            String cfg = android.taobao.windvane.util.ConfigStorage.getStringVal("wv_main_config", "monitorwv-data", "");
            if (!TextUtils.isEmpty(cfg)) { // get cache in local store
                config.config = WVMonitorConfigManager.parseConfig(cfg);
            }
        } catch (Exception e) {

        }

        // After any cached config is loaded, this handler takes later config updates under the
        // "monitor" key. A page event listener from the same config manager is also added.
        WVConfigManager.getInstance().registerHandler("monitor", new WVMonitorConfigManager.ConfigUpdateHandler(config));
        android.taobao.windvane.service.WVEventService.getInstance().addEventListener(new WVMonitorConfigManager.PageEventListener());

        WVCamera.registerUploadService(android.taobao.windvane.extra.jsbridge.TBUploadService.class);

        android.taobao.windvane.debug.WVDebug.init();

        android.taobao.windvane.webview.WVSchemeInterceptService.registerWVURLintercepter(new WVSchemeProcessor());
        android.taobao.windvane.packageapp.WVPackageAppService.registerWvPackageAppConfig(new android.taobao.windvane.packageapp.WVPackageAppConfig());

        // Package-app setup runs only if setZcacheEnable(true) was called before setup.
        if (mZcacheEnable){
            android.taobao.windvane.packageapp.WVPackageAppManager.getInstance();
            android.taobao.windvane.packageapp.WVPackageAppManager.getInstance().init(context);
        }

        WVCamera.registerUploadService(android.taobao.windvane.extra.jsbridge.TBUploadService.class);
        WVPluginManager.registerPlugin("WVServer", WVServer.class);
        WVPluginManager.registerPlugin("WVACCS", android.taobao.windvane.extra.jsbridge.WVACCS.class);
        WVPluginManager.registerPlugin("WVApplication", android.taobao.windvane.extra.jsbridge.WVApplication.class);
        WVPluginManager.registerPlugin("WVWebPerformance", android.taobao.windvane.extra.jsbridge.WVWebPerformance.class);
        // 注册 WVReporter
        WVPluginManager.registerPlugin("WVReporter", android.taobao.windvane.extra.jsbridge.WVReporterExtend.class);
        android.taobao.windvane.debug.WVDebug.init();

        android.taobao.windvane.extra.config.TBConfigManager.getInstance().init(context);
        android.taobao.windvane.urlintercept.WVURLInterceptService.registerWVURLIntercepter(new android.taobao.windvane.urlintercept.WVURLIntercepterDefault());
        // Casts the application context to Application for PHASDK.setup; if the application
        // context is not an Application, this throws ClassCastException.
        Application application = (Application)context.getApplicationContext();

        // Keeps PHA from being set up twice in a process. If PHA was already initialised
        // elsewhere, this call does not register the two PHA bridge names below.
        if (!PHASDK.isInitialized()) {
            new StringBuilder("Run initialize at ").append(System.currentTimeMillis());
            PHAAdapter.Builder builder = new PHAAdapter.Builder();
            Map<String, String> phaEnvOptions = new HashMap<>();
            phaEnvOptions.put("appGroup", "AliApp");
            // Same object as this, since Holder.instance is the only instance, so the value is
            // mAppTag as set before setup.
            phaEnvOptions.put("appName", AHWebViewInit.getInstance().getAppTag());
            builder.setPHAEnvironmentOptions(phaEnvOptions);

            builder.setWebViewFactory(new WebViewFactory());
            builder.setDataPrefetchFactory(new PrefetchFactory());
            builder.setThreadHandler(new ExecutorThreadHandler());

            PHASDK.setup(application,builder.build(),new PHAConfigProvider());

            // Both names map to the same bridge class.
            WVPluginManager.registerPlugin("PHAJSBridge", PhaJsBridge.class);
            WVPluginManager.registerPlugin("PHABridge", PhaJsBridge.class);
        }

        // A null or empty list schedules nothing.
        if (mZcachePrefetchList != null && mZcachePrefetchList.size() > 0) {
            // Runs the prefetch 3000 ms after this call through ThreadManager. Any exception is
            // caught and logged with its message, so a failed prefetch never reaches the caller.
            ThreadManager.postDelayed(1, new Runnable() {
                @Override
                public void run() {
                    try {
                        ZCache.prefetch(mZcachePrefetchList);
                    } catch (Exception e) {
                        AHMonitor.log(new AHMLog("WINDVANE","zcache","prefetch","exception").setInfo(e.getMessage()));
                    }
                }
            },3000L);
        }
    }


    public AHWebViewInit setUrlRouter(UrlOpener urlOpener) {
        // The first non-null opener wins: once the static registry holds one, later calls are
        // ignored. Passing null leaves the slot open for a later call.
        if (UrlOpenerRegistry.urlOpener == null) {
            UrlOpenerRegistry.urlOpener = urlOpener;
        }
        return this;
    }
    public AHWebViewInit setADBlockDelegate(AdBlockDelegate delegate) {
        // Same first-one-wins rule as setUrlRouter, applied to the ad-block delegate.
        if (AdBlockHolder.delegate == null) {
            AdBlockHolder.delegate = delegate;
        }
        return this;
    }

    public AHWebViewInit setCustomUrlFilter(UrlFilter urlFilter) {
        // Same first-one-wins rule, applied to the URL filter; a null argument leaves the holder
        // empty.
        if (UrlFilterHolder.urlFilter == null) {
            UrlFilterHolder.urlFilter = urlFilter;
        }
        return this;
    }

}
