package com.taobao.selvodor.webview;

import android.app.Application;
import android.content.Context;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.WVConfigManager;
import android.taobao.windvane.config.a;
import android.taobao.windvane.config.h;
import android.taobao.windvane.config.t;
import android.taobao.windvane.d_2;
import android.taobao.windvane.extra.b_2;
import android.taobao.windvane.extra.jsbridge.f;
import android.taobao.windvane.g.i$1;
import android.taobao.windvane.jsbridge.api.WVCamera;
import android.taobao.windvane.jsbridge.api.i;
import android.taobao.windvane.jsbridge.api.p;
import android.taobao.windvane.jsbridge.api.r;
import android.taobao.windvane.jsbridge.api.u;
import android.taobao.windvane.jsbridge.api.v;
import android.taobao.windvane.jsbridge.o;
import android.taobao.windvane.jsbridge.q;
import android.taobao.windvane.jsbridge.s;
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
import com.uc.alijkwebview.taobao.webview.jsbridge.SelvodorPageBridge;
import com.uc.alijkwebview.taobao.webview.jsbridge.JKWVUIImagePreview;
import com.uc.alijkwebview.taobao.webview.jsbridge.DeviceCacheBridge;
import com.uc.alijkwebview.taobao.webview.jsbridge.JsBridgeInterceptor;
import com.uc.alijkwebview.taobao.webview.jsbridge.WVCameraBridge;
import com.uc.alijkwebview.taobao.webview.jsbridge.ScancodeBridge;
import com.uc.alijkwebview.taobao.webview.jsbridge.NativeBridge;
import com.uc.alijkwebview.taobao.webview.jsbridge.BaseBridge;
import com.uc.alijkwebview.taobao.webview.jsbridge.CityListBridge;
import com.uc.alijkwebview.taobao.webview.jsbridge.WebAppBridge;
import com.uc.alijkwebview.taobao.webview.jsbridge.ShareCodeBridge;
import com.uc.alijkwebview.taobao.webview.jsbridge.DiagnoseBridge;
import com.uc.alijkwebview.taobao.webview.jsbridge.SourceTrackBridge;
import com.uc.alijkwebview.taobao.webview.jsbridge.UserTrackBridge;
import com.uc.alijkwebview.taobao.mtop.plugin.MtopPlugin;
import com.uc.alijkwebview.taobao.mtop.plugin.MtopStatPlugin;
import com.uc.alijkwebview.wireless.webview.notify.ErrorViewState;
import com.uc.alijkwebview.wireless.webview.notify.LoadingViewState;
import com.uc.alijkwebview.wireless.webview.notify.ProgressViewState;
import com.uc.webview.export.extension.UCCore;
import com.uc.webview.export.extension.UCSettings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide singleton that configures the web container. Every setter here stores state that
 * setup() or initInner() reads, so call the setters before setup(); values set afterwards are not
 * picked up by that run.
 */
public class AHWebViewInit {
    private static final boolean OPEN_LOG = GlobalConfig.isDebug();
    private static final String TAG = "AHWebViewInit";
    /**
     * Default tag used when setAppTag() is not called before setup(); it is also sent to PHA as
     * "appName".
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
     * One shared object: setUCHASettings() writes into it and setup() fills the rest before
     * passing it to initInner().
     */
    private h params = new h();

    /**
     * The JVM initializes Holder only on the first getInstance() call and does it once, so the
     * single instance is created lazily and thread-safely without locking.
     */
    static class Holder {
        static AHWebViewInit  instance = new AHWebViewInit();

        private Holder() {
        }
    }

    private AHWebViewInit() {
    }

    public static AHWebViewInit getInstance() {
        return Holder.instance;
    }

    public void setup(Context context) {
        //注册jsapi权限
        q.a(new CustomWVJSAPIPageAuth());
        a.de = "3";
        UCCore.setForbidHomoDisabler(context, true);
        //打开调试日志
        d_2.openLog(OPEN_LOG);
        //设置执行环境
        d_2.a(EnvEnum.ONLINE);

        params.appKey = GlobalConfig.getAppKey();
        new StringBuilder("app key is ").append(GlobalConfig.getAppKey());
        params.df = mAppTag;
        params.appVersion = GlobalConfig.getVersion();
        params.ttid = GlobalConfig.getTTID();
        params.dz = true;
        // Release key first, debug key second; both entries are null if setUCCoreKey() was never
        // called.
        params.dk = new String[]{mUCCoreReleaseKey, mUCCoreDebugKey};
        initInner(context,params);

        s.h("Window", LoadingViewState.class);
        s.h("TBSPage",ErrorViewState.class);
        s.h("Notification",ProgressViewState.class);

        s.b("WVUIImagepreview",JKWVUIImagePreview.class);
        // initInner() already passed "WVCamera" with WVCamera.class; this call always runs after
        // that one.
        s.b("WVCamera", WVCameraBridge.class);
        s.b("TBUserTrackHelper", UserTrackBridge.class);
        s.b("WVServer", f.class);
        s.b("MtopWVPlugin", MtopPlugin.class);
        s.b("MtopStatPlugin", MtopStatPlugin.class);
        s.b("TBURLCache", DeviceCacheBridge.class);
        s.b("TBDeviceInfo", DeviceCacheBridge.class);
        s.b("TBBase", BaseBridge.class);
        s.b("SelvodorReg", JsBridgeInterceptor.class);
        s.b("WVNative", NativeBridge.class);
        s.b("Scancode", ScancodeBridge.class);
        s.b("SelvodorPage", SelvodorPageBridge.class);
        s.b("DiagnoseBridge",DiagnoseBridge.class);
        s.b("WebAppInterface",WebAppBridge.class);
        s.b("WVUICityList",CityListBridge.class);
        s.b("Sharecode",ShareCodeBridge.class);
        s.b("AHSourceTrack",SourceTrackBridge.class);
        s.b("SelvodorPayPlugin", SelvodorPayPlugin.class);
        s.f("SelvodorBase","takePhoto","WVCamera","takePhoto");
        s.f("SelvodorBase","uploadImage","WVCamera","confirmUploadPhoto");
        s.f("SelvodorBase","getSourceTrack","AHSourceTrack","getSourceTrack");

        // All three values must be non-empty; if any is missing the whole matcher config is
        // skipped rather than applied partially.
        if (!TextUtils.isEmpty(mDefaultUrlPatterns)
                && !TextUtils.isEmpty(mDefaultUrlRules)
                && !TextUtils.isEmpty(mDefaultApiGroup)) {
            t.bh().f(mDefaultUrlPatterns,mDefaultUrlRules,mDefaultApiGroup);
        }

    }

    public AHWebViewInit setUrlMatcherConfig(String urlPatterns,String urlRules,String apiGroup)
    {
        mDefaultUrlPatterns = urlPatterns;
        mDefaultUrlRules = urlRules;
        mDefaultApiGroup = apiGroup;
        return this;
    }

    /**
     * Writes straight into params, so it only takes effect if called before setup().
     */
    public AHWebViewInit setUCHASettings(android.taobao.windvane.config.f settings) {
        params.dp = settings;
        return this;
    }

    public AHWebViewInit setAppTag(String appTag) {
        mAppTag = appTag;
        return this;
    }

    public String getAppTag() {
        return mAppTag;
    }

    public AHWebViewInit setUCCoreKey(String releaseKey, String debugKey) {
        this.mUCCoreReleaseKey = releaseKey;
        this.mUCCoreDebugKey = debugKey;
        return this;
    }

    public AHWebViewInit setZcacheEnable(boolean enable) {
        this.mZcacheEnable = enable;
        return this;
    }

    public AHWebViewInit setZcachePrefetchList(List<String> urls) {
        mZcachePrefetchList = urls;
        return this;
    }

    public AHWebViewInit setShareDelegate(ShareHandler handler) {
        ShareConfig.setShareHandler(handler);
        return this;
    }

    public void initInner(Context context,h params){
        // The callback is installed before the d_2.a(context, params) call below. The two UC
        // global switches are applied only once the core reports it is prepared.
        android.taobao.windvane.extra.uc.h.bF().setCoreEventCallback(new android.taobao.windvane.webview.a() {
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

        d_2.a(context, params);

        //初始化JSBridge系统
        o.bP().init();

        //注册API
        s.b("Base", android.taobao.windvane.jsbridge.api.c.class);
        s.b("WVLocation", android.taobao.windvane.jsbridge.api.k.class);
        s.b("WVMotion", android.taobao.windvane.jsbridge.api.l.class);
        s.b("WVCookie", android.taobao.windvane.jsbridge.api.g.class);
        s.b("WVCamera", WVCamera.class);
        s.b("WVUI", android.taobao.windvane.jsbridge.api.s.class);
        s.b("WVNotification", android.taobao.windvane.jsbridge.api.o.class);
        s.b("WVNetwork", android.taobao.windvane.jsbridge.api.n.class);
        s.b("WVUIToast", v.class);
        s.b("WVUIDialog", u.class);
        s.b("WVUIActionSheet", android.taobao.windvane.jsbridge.api.t.class);
        s.b("WVContacts", android.taobao.windvane.jsbridge.api.f.class);
        s.b("WVReporter", android.taobao.windvane.jsbridge.api.q.class);
        s.b("WVStandardEventCenter", android.taobao.windvane.k.a.class);
        s.b("WVFile", i.class);
        s.b("WVScreen", r.class);
        s.c("WVNativeDetector", android.taobao.windvane.jsbridge.api.m.class, true);

        s.c("WVBluetooth", android.taobao.windvane.jsbridge.api.d.class, true);
        s.c("WVBroadcast", android.taobao.windvane.jsbridge.api.e.class, true);

        // 增加WVPrefetch
        s.b("Prefetch", p.class);
        s.b("WVImage", android.taobao.windvane.jsbridge.api.j.class);
        // 插件加载示例
        android.taobao.windvane.b.d.b("demo", android.taobao.windvane.b.b.class, true);
        android.taobao.windvane.b.d.b("empty", android.taobao.windvane.b.c.class, true);

        //OPTION(可选): 注册自定义的错误监控
        android.taobao.windvane.g.k handler = new android.taobao.windvane.g.k();
        // The same handler instance is stored in four fields, so all four share its state.
        android.taobao.windvane.g.m.qI = handler;
        android.taobao.windvane.g.m.qM = handler;
        android.taobao.windvane.g.m.qN = handler;
        android.taobao.windvane.g.m.qJ = handler;
        android.taobao.windvane.g.m.qK = new android.taobao.windvane.g.f();
        android.taobao.windvane.g.a.init();

        //OPTION(可选): 注册监控器参数配置监听，并更新本地配置
        android.taobao.windvane.g.i config = android.taobao.windvane.g.i.ce();
        // Any exception while reading or parsing the cached config is swallowed and config.qe
        // keeps its previous value. The "" default means nothing is cached, and the parse is
        // skipped.
        try {
            String cfg = android.taobao.windvane.util.a.m("wv_main_config", "monitorwv-data", "");
            if (!TextUtils.isEmpty(cfg)) { // get cache in local store
                config.qe = android.taobao.windvane.g.i.aI(cfg);
            }
        } catch (Exception e) {

        }

        WVConfigManager.aP().a("monitor", new i$1(config));
        android.taobao.windvane.j.d.ci().a(new android.taobao.windvane.g.i.a((byte) 0));

        WVCamera.registerUploadService(android.taobao.windvane.extra.jsbridge.b.class);

        android.taobao.windvane.a.a.init();

        android.taobao.windvane.webview.e.a(new b_2());
        android.taobao.windvane.packageapp.d.qU = new android.taobao.windvane.packageapp.a();

        // Read at setup time, so setZcacheEnable() must come first.
        if (mZcacheEnable){
            android.taobao.windvane.packageapp.c.cg();
            android.taobao.windvane.packageapp.c.R(context);
        }

        WVCamera.registerUploadService(android.taobao.windvane.extra.jsbridge.b.class);
        s.b("WVServer", f.class);
        s.b("WVACCS", android.taobao.windvane.extra.jsbridge.c.class);
        s.b("WVApplication", android.taobao.windvane.extra.jsbridge.d.class);
        s.b("WVWebPerformance", android.taobao.windvane.extra.jsbridge.h.class);
        // 注册 WVReporter
        s.b("WVReporter", android.taobao.windvane.extra.jsbridge.e.class);
        android.taobao.windvane.a.a.init();

        android.taobao.windvane.extra.a.b.bo().bp();
        android.taobao.windvane.m.d.a(new android.taobao.windvane.m.e());
        // Uses the application context, so the Activity or Service passed in is not kept by PHA.
        Application application = (Application)context.getApplicationContext();

        // PHA is set up at most once per process. If it was already initialized elsewhere, the two
        // PHA bridge names below are not passed here either.
        if (!PHASDK.isInitialized()) {
            new StringBuilder("Run initialize at ").append(System.currentTimeMillis());
            PHAAdapter.Builder builder = new PHAAdapter.Builder();
            Map<String, String> phaEnvOptions = new HashMap<>();
            phaEnvOptions.put("appGroup", "AliApp");
            // The constructor is private, so this is the same instance and returns mAppTag as set
            // before setup().
            phaEnvOptions.put("appName", AHWebViewInit.getInstance().getAppTag());
            builder.setPHAEnvironmentOptions(phaEnvOptions);

            builder.setWebViewFactory(new WebViewFactory());
            builder.setDataPrefetchFactory(new PrefetchFactory());
            builder.setThreadHandler(new ExecutorThreadHandler());

            PHASDK.setup(application,builder.build(),new PHAConfigProvider());

            // Both names are bound to the same PhaJsBridge class.
            s.b("PHAJSBridge", PhaJsBridge.class);
            s.b("PHABridge", PhaJsBridge.class);
        }

        // A null or empty list skips the prefetch entirely.
        if (mZcachePrefetchList != null && mZcachePrefetchList.size() > 0) {
            // The prefetch starts about 3000 ms after setup. The runnable reads
            // mZcachePrefetchList when it runs, so a setZcachePrefetchList() call made in between
            // changes which list is fetched.
            ThreadManager.postDelayed(1, new Runnable() {
                @Override
                public void run() {
                    try {
                        ZCache.prefetch(mZcachePrefetchList);
                    } catch (Exception e) {
                        // Prefetch failures are only logged, never rethrown; getMessage() may be
                        // null.
                        AHMonitor.log(new AHMLog("WINDVANE","zcache","prefetch","exception").setInfo(e.getMessage()));
                    }
                }
            },3000L);
        }
    }


    /**
     * First non-null opener wins. Later calls are ignored, and passing null leaves the registry
     * empty. The registry field is static, so the choice holds for the whole process.
     */
    public AHWebViewInit setUrlRouter(UrlOpener urlOpener) {
        if (UrlOpenerRegistry.urlOpener == null) {
            UrlOpenerRegistry.urlOpener = urlOpener;
        }
        return this;
    }
    /**
     * Same first-wins rule: once a delegate is stored, later calls cannot replace it.
     */
    public AHWebViewInit setADBlockDelegate(AdBlockDelegate delegate) {
        if (AdBlockHolder.delegate == null) {
            AdBlockHolder.delegate = delegate;
        }
        return this;
    }

    /**
     * Same first-wins rule: once a filter is stored, later calls cannot replace it.
     */
    public AHWebViewInit setCustomUrlFilter(UrlFilter urlFilter) {
        if (UrlFilterHolder.urlFilter == null) {
            UrlFilterHolder.urlFilter = urlFilter;
        }
        return this;
    }

}
