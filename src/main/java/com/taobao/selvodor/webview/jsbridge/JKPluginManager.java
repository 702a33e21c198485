/*
 * Registers the app's JavaScript bridge plugins with WindVane by name, so that page script calling
 * a name reaches the matching plugin class. initPlugins is static and works on WVPluginManager's
 * shared registry, so it needs no manager instance and has to run before pages call these names.
 * PluginName holds the names of the TM plugins and JKPluginName the names of the remaining four.
 * The string values, not the constant names, are what pages call.
 */
package com.taobao.selvodor.webview.jsbridge;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.tmall.wireless.bridge.tminterface.webview.TMJsApiPlugin;
import com.tmall.wireless.webview.plugins.TMAccelerationPlugin;
import com.tmall.wireless.webview.plugins.TMAudioPlugin;
import com.tmall.wireless.webview.plugins.TMBlowPlugin;
import com.tmall.wireless.webview.plugins.TMCommonPlugin;
import com.tmall.wireless.webview.plugins.TMContactPlugin;
import com.tmall.wireless.webview.plugins.TMDetail;
import com.tmall.wireless.webview.plugins.TMFun;
import com.tmall.wireless.webview.plugins.TMGlobalNavigationPlugin;
import com.tmall.wireless.webview.plugins.TMLogic;
import com.tmall.wireless.webview.plugins.TMLottery;
import com.tmall.wireless.webview.plugins.TMMisAudioPlugin;
import com.tmall.wireless.webview.plugins.TMNotification;
import com.tmall.wireless.webview.plugins.TMOrientationPlugin;
import com.tmall.wireless.webview.plugins.TMPage;
import com.tmall.wireless.webview.plugins.TMPageVisibility;
import com.tmall.wireless.webview.plugins.TMRefreshPagePlugin;
import com.tmall.wireless.webview.plugins.TMScanPlugin;
import com.tmall.wireless.webview.plugins.TMSearch;
import com.tmall.wireless.webview.plugins.TMSellBinderPlugin;
import com.tmall.wireless.webview.plugins.TMServer;
import com.tmall.wireless.webview.plugins.TMShare;
import com.tmall.wireless.webview.plugins.TMSonicPlugin;
import com.tmall.wireless.webview.plugins.TMSpeechPlugin;
import com.tmall.wireless.webview.plugins.TMStats;
import com.tmall.wireless.webview.plugins.TMTBSExt;
import com.tmall.wireless.webview.plugins.TMTBSPage;
import com.tmall.wireless.webview.plugins.TMWebViewUtilPlugin;
import com.tmall.wireless.webview.plugins.TMWindowPlugin;
import com.tmall.wireless.webview.plugins.isv.TMIsvAuth;
import com.tmall.wireless.webview.plugins.isv.TMSocialPlugin;
import com.uc.alijkwebview.taobao.webview.jsbridge.JKWVUIImagePreview;

import java.util.HashMap;

public final class JKPluginManager {

    private final Context mContext;
    private final WVUCWebView mWebView;
    private HashMap<String, String> mPluginNames = new HashMap<String, String>();
    private HashMap<String, TMJsApiPlugin> mPlugins = new HashMap<String, TMJsApiPlugin>();
    private TMJsApiPlugin.OnJsCallbackListener mOnJsCallbackListener;

    /**
     * Only stores the web view and context; registration is done separately by the static
     * initPlugins.
     */
    public JKPluginManager(WVUCWebView webView, Context context) {
        mContext = context;
        mWebView = webView;
    }

    /**
     * Each call passes a name from PluginName or JKPluginName together with a plugin class, and
     * every name in this method is registered once. Changing a constant's value changes the name
     * pages must call.
     */
    public static void initPlugins() {
        WVPluginManager.registerPlugin(PluginName.PLUGIN_TMWEBVIEWUTIL, TMWebViewUtilPlugin.class);
        // 抽奖
        WVPluginManager.registerPlugin(PluginName.PLUGIN_LOTTERY, (Object) TMLottery.class);
        // implements Application related handles
        WVPluginManager.registerPlugin(PluginName.PLUGIN_COMMON, (Object) TMCommonPlugin.class);
        WVPluginManager.registerPlugin(PluginName.PLUGIN_WINDOW, (Object) TMWindowPlugin.class);
        // implements page events
        WVPluginManager.registerPlugin(PluginName.PLUGIN_PAGE, (Object) TMPage.class);
        // implements Logic related handles
        WVPluginManager.registerPlugin(PluginName.PLUGIN_LOGIC, (Object) TMLogic.class);
        // implements share event
        WVPluginManager.registerPlugin(PluginName.PLUGIN_SHARE, (Object) TMShare.class);
        // implements search event
        WVPluginManager.registerPlugin(PluginName.PLUGIN_SEARCH, (Object) TMSearch.class);
        // detail handles
        WVPluginManager.registerPlugin(PluginName.PLUGIN_DETAIL, (Object) TMDetail.class);
        // generate server request
        WVPluginManager.registerPlugin(PluginName.PLUGIN_SERVER, (Object) TMServer.class);
        // TBS related
        WVPluginManager.registerPlugin(PluginName.PLUGIN_TBSEXT, (Object) TMTBSExt.class);
        // TMTBSPage is registered next to TMTBSExt under its own name "TBSPage".
        WVPluginManager.registerPlugin(PluginName.PLUGIN_TBSPAGE, (Object) TMTBSPage.class);
        // stat points
        WVPluginManager.registerPlugin(PluginName.PLUGIN_STATS, (Object) TMStats.class);
        // 加速&&陀螺仪
        WVPluginManager.registerPlugin(PluginName.PLUGIN_MOTION, (Object) TMAccelerationPlugin.class);
        // 录音播放
        WVPluginManager.registerPlugin(PluginName.PLUGIN_AUDIO, (Object) TMAudioPlugin.class);
        // 页面可见性
        WVPluginManager.registerPlugin(PluginName.PLUGIN_PAGE_VISIBILITY, (Object) TMPageVisibility.class);
        // 屏幕旋转
        WVPluginManager.registerPlugin(PluginName.PLUGIN_ORIENTATION, (Object) TMOrientationPlugin.class);
        WVPluginManager.registerPlugin(PluginName.PLUGIN_BLOW, (Object) TMBlowPlugin.class);
        // 卖家认证
        WVPluginManager.registerPlugin(PluginName.PLUGIN_ISVAUTH, TMIsvAuth.class);
        // 联系卖家
        WVPluginManager.registerPlugin(PluginName.PLUGIN_CONTACT, (Object) TMContactPlugin.class);
        // 系统消息
        WVPluginManager.registerPlugin(PluginName.PLUGIN_NOTIFICATION, (Object) TMNotification.class);
        WVPluginManager.registerPlugin(PluginName.PLUGIN_SONIC, (Object) TMSonicPlugin.class);
        // 扫一扫
        WVPluginManager.registerPlugin(PluginName.PLUGIN_SCAN, (Object) TMScanPlugin.class);
        WVPluginManager.registerPlugin(PluginName.PLUGIN_SOCIAL, TMSocialPlugin.class);
        // TMFun is registered under "Fun", the value of PLUGIN_FUN_SEND_POST.
        WVPluginManager.registerPlugin(PluginName.PLUGIN_FUN_SEND_POST, (Object) TMFun.class);
        WVPluginManager.registerPlugin(PluginName.PLUGIN_BIND_SELLER, (Object) TMSellBinderPlugin.class);
        // Only the speech registration is guarded. Any Throwable from it, including a
        // class-loading error for TMSpeechPlugin, is printed and skipped so that the registrations
        // after it still run.
        try {
            WVPluginManager.registerPlugin(PluginName.PLUGIN_SPEECH, (Object) TMSpeechPlugin.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // "MisAudio" and "MisAudioSearch" are separate names bound to TMMisAudioPlugin and
        // TMSpeechPlugin respectively.
        WVPluginManager.registerPlugin(PluginName.PLUGIN_RECORD, (Object) TMMisAudioPlugin.class);
        // Pages reach TMRefreshPagePlugin through the short name "Pug", which does not match the
        // class name.
        WVPluginManager.registerPlugin(PluginName.PLUGIN_REFRESH_PAGE, (Object) TMRefreshPagePlugin.class);
        WVPluginManager
                .registerPlugin(PluginName.PLUGIN_GLOBAL_NAV, (Object) TMGlobalNavigationPlugin.class);

        // image preview
        WVPluginManager.registerPlugin(JKPluginName.PLUGIN_IMAGE_PREVIEW, JKWVUIImagePreview.class);
        // JKWVCamera subclasses WVCamera and is registered under the name "WVCamera", so pages
        // calling that name get its chooser-dialog behaviour.
        WVPluginManager.registerPlugin(JKPluginName.PLUGIN_CAMERA, JKWVCamera.class);
        WVPluginManager.registerPlugin(JKPluginName.PLUGIN_ID_CARD_INPUT, SelvodorIDCardInputPlugin.class);
        // SelvodorReg.PLUGIN_NAME holds this same value "SelvodorReg"; the two constants need to
        // stay equal.
        WVPluginManager.registerPlugin(JKPluginName.PLUGIN_SELVODOR_REG, SelvodorReg.class);

    }

    /**
     * An inner rather than static class, but its members are compile-time String constants, so
     * PluginName.PLUGIN_X works without any JKPluginManager instance. The values are the names
     * page script uses to call each plugin.
     */
    public class PluginName {
        // implements Application related handles
        public static final String PLUGIN_COMMON = "Application";
        // implements page events
        public static final String PLUGIN_PAGE = "Page";
        // implements Logic related handles
        public static final String PLUGIN_LOGIC = "Logic";
        // generate server request
        public static final String PLUGIN_SERVER = "Server";
        // implements search event
        public static final String PLUGIN_SEARCH = "Search";
        // implements share event
        public static final String PLUGIN_SHARE = "Share";
        // TBS related
        public static final String PLUGIN_TBSEXT = "TBSExt";
        public static final String PLUGIN_TBSPAGE = "TBSPage";
        // detail handles
        public static final String PLUGIN_DETAIL = "Detail";
        // stat points
        public static final String PLUGIN_STATS = "Stats";
        // 抽奖
        public static final String PLUGIN_LOTTERY = "Lottery";
        // 加速&&陀螺仪
        public static final String PLUGIN_MOTION = "Motion";
        // 录音播放
        public static final String PLUGIN_AUDIO = "Audio";
        // 页面可见性
        public static final String PLUGIN_PAGE_VISIBILITY = "PageVisibility";
        // 屏幕旋转
        public static final String PLUGIN_ORIENTATION = "Orientation";
        public static final String PLUGIN_BLOW = "Blow";
        /**
         * Unlike most values here, this one keeps the TM prefix.
         */
        public static final String PLUGIN_TMWEBVIEWUTIL = "TMWebViewUtil";
        public static final String PLUGIN_WINDOW = "Window";
        // 卖家认证
        public static final String PLUGIN_ISVAUTH = "Isv";
        // 联系卖家
        public static final String PLUGIN_CONTACT = "Contact";
        // 系统消息
        public static final String PLUGIN_NOTIFICATION = "Notification";
        public static final String PLUGIN_SONIC = "Sonic";
        // 扫一扫
        public static final String PLUGIN_SCAN = "Scancode";
        /**
         * This value starts with a lowercase letter, unlike the others.
         */
        public static final String PLUGIN_SOCIAL = "socialPlugin";
        public static final String PLUGIN_FUN_SEND_POST = "Fun";
        public static final String PLUGIN_BIND_SELLER = "BindSeller";
        /**
         * Bound to TMSpeechPlugin, whose registration is the only one wrapped in a try block.
         */
        public static final String PLUGIN_SPEECH = "MisAudioSearch";
        public static final String PLUGIN_RECORD = "MisAudio";
        /**
         * Bound to TMRefreshPagePlugin despite the short value.
         */
        public static final String PLUGIN_REFRESH_PAGE = "Pug";
        public static final String PLUGIN_GLOBAL_NAV = "GlobalNavigation";
    }

    /**
     * Static nested holder for the names of the four plugins that initPlugins registers last:
     * image preview, camera, ID card input and SelvodorReg.
     */
    public static class JKPluginName {
        public static final String PLUGIN_IMAGE_PREVIEW = "WVUIImagepreview";
        /**
         * The same string as the name of JKWVCamera's parent class.
         */
        public static final String PLUGIN_CAMERA = "WVCamera";
        public static final String PLUGIN_ID_CARD_INPUT = "IDCardInput";
        public static final String PLUGIN_SELVODOR_REG = "SelvodorReg";
    }
}
