/*
 * Decides, per URL, whether a WebView may load a page and whether to warn the user. It looks up a
 * whitelist level for the URL and reads the mode for that level from a JSON config.
 * hasPermissionAndAlert stops the load and shows a dialog when the mode is external.
 * onPageFinished posts a ViewRiskPageEvent on the default EventBus when the mode is tips, once per
 * host for each instance. Both paths depend on a config switch that must equal "1".
 */
package com.briretec.client.webview.security;

import android.app.Activity;
import android.content.DialogInterface;
import android.taobao.windvane.config.WVURLConfig;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briretec.client.monitor.AHMLog;
import com.briretec.client.monitor.AHMonitor;
import com.briretec.client.security.white.HostWhiteConfigManager;
import com.briretec.client.security.white.WhiteListItem;
import com.briretec.client.uitils.MessageUtils;
import com.taobao.selvodor.utils.JKOrangeConfigCenterUtil;
import com.taobao.diandian.util.AHLog;
import com.uc.alijkwebview.taobao.utils.ExternalUrlLauncher;
import com.uc.alijkwebview.taobao.webview.UrlUtils;
import com.uc.webview.export.WebView;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.Set;

/**
 * Description: WebView拦截控制安全
 */
public class WebSecurityControl {

    private static final String TAG = "WebSecurityControl";
    /**
     * Group value compared with WVURLConfig.getInstance().getUrlGroup(url) when the whitelist control switch is off.
     */
    public static final String GROUP_OTHER = "6";

    /**
     * Mode values read from web_intercept_mode. allow is what getInterceptMode returns for any
     * missing or unparseable setting.
     */
    public static final String INTERCEPTOR_MODE_TIPS = "tips";
    public static final String INTERCEPTOR_MODE_EXTERNAL = "external";
    public static final String INTERCEPTOR_MODE_ALLOW = "allow";
    /**
     * Level used when no whitelist item matches the URL or the item's level is empty.
     */
    public static final String LEVEL_DEFAULT = "other";

    /**
     * Hosts this instance has already checked. A host is added before its mode is read, so each
     * host is evaluated at most once, whatever the result.
     */
    private Set<String> alreadyShowRiskHost = new HashSet<>();

    /**
     * 添加拦截逻辑
     *
     * @param view
     */
    public boolean hasPermissionAndAlert(final WebView view, final String url) {
        // 确认orange没有禁用拦截逻辑
        if(!"1".equals(JKOrangeConfigCenterUtil.getInstance().getConfig("WindVane_URL_config", "use_ah_white_control"))){
            // Any switch value other than "1", including null, allows every URL.
            return true;
        }
        // The cached substring test skips the per-URL lookup when the config never mentions
        // external.
        if(isContainsExternalMode() && INTERCEPTOR_MODE_EXTERNAL.equals(this.getInterceptMode(url)) ) {
            view.stopLoading();
            AHMonitor.log(new AHMLog("WEB", "WebSecurityControl", "security", "")
                    .setInfo(url));
            // 这样提示处理
            MessageUtils.createDialog(view.getContext()
                    , ""
                    , "下个页面不受我们控制哦，使用时请注意安全 " + url
                    , "浏览器打开"
                    , new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ExternalUrlLauncher.launchUrl(view.getContext(), url);
                            // Closes the hosting activity only if the view's current URL equals
                            // the blocked one and its context is an Activity.
                            if(url.equals(view.getUrl()) && view.getContext() != null && view.getContext() instanceof Activity){
                                ((Activity)view.getContext()).finish();
                            }
                        }
                    }
                    , "取消"
                    , new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel follows the same close rule but does not launch a browser.
                            if(url.equals(view.getUrl()) && view.getContext() != null && view.getContext() instanceof Activity){
                                ((Activity)view.getContext()).finish();
                            }
                        }
                    })
                    .show();

            // false tells the caller the load was refused.
            return false;
        }
        return true;
    }

    /**
     * 检查当前页面是否有安全风险
     *
     * @param url
     */
    public boolean onPageFinished(WebView view, String url) {
        checkAndShowRiskTips(url);
        // The risk check posts an event instead of returning a result, so the return value is
        // false here.
        return false;
    }

    private void checkAndShowRiskTips(String url) {
        // 确认orange没有禁用拦截逻辑
        if (!"1".equals(JKOrangeConfigCenterUtil.getInstance().getConfig("WindVane_URL_config", "use_ah_white_control"))) {
            // With the switch off, the WVURLConfig group decides instead: only GROUP_OTHER posts
            // the warning, and the host set is left unchanged.
            if (GROUP_OTHER.equals(WVURLConfig.getInstance().getUrlGroup(url))) {
                EventBus.getDefault().post(new ViewRiskPageEvent());
            }
            return;
        }

        String host = UrlUtils.getHost(url);
        // A URL with no host is skipped. Two pages on the same host warn only once.
        if (TextUtils.isEmpty(host)) return;
        if(alreadyShowRiskHost != null && !alreadyShowRiskHost.contains(host)){
            alreadyShowRiskHost.add(host);
            String interceptMode = getInterceptMode(url);
            AHLog.Logi(TAG, "host:" + host + " InterceptMode=" + interceptMode);
            if (INTERCEPTOR_MODE_TIPS.equals(interceptMode)) {
                EventBus.getDefault().post(new ViewRiskPageEvent());
            }
        }
    }

    /**
     * Example: with config {"other":"tips"} and no matching whitelist item, level is other and the
     * mode is tips. If the item's level has no key in the JSON, the result is allow. Any
     * exception, including malformed JSON, also gives allow.
     */
    public static String getInterceptMode(String url) {
        try {
            WhiteListItem item = HostWhiteConfigManager.getInstance().getConfigByUrl(url);
            String level = LEVEL_DEFAULT;
            if(item != null && !TextUtils.isEmpty(item.level)){
                level = item.level;
            }
            String control = JKOrangeConfigCenterUtil.getInstance().getConfig(HostWhiteConfigManager.ORANGE_GROUP_NAMESPACE, "web_intercept_mode");
            if (TextUtils.isEmpty(control)) return INTERCEPTOR_MODE_ALLOW;
            JSONObject jsonObject = JSON.parseObject(control);
            if (jsonObject == null) return INTERCEPTOR_MODE_ALLOW;
            String value = jsonObject.getString(level);
            return TextUtils.isEmpty(value) ? INTERCEPTOR_MODE_ALLOW : value;
        } catch (Exception ignored) {
        }
        return INTERCEPTOR_MODE_ALLOW;
    }

    public static String getRiskTipsText() {
        return JKOrangeConfigCenterUtil.getInstance().getConfig(HostWhiteConfigManager.ORANGE_GROUP_NAMESPACE, "web_risk_tips");
    }
    /**
     * Computed on the first call and kept in a static field shared by all instances, so later
     * config values are not read again.
     */
    private static Boolean isExternalMode = null;
    private boolean isContainsExternalMode() {
        if(isExternalMode == null) {
            String orangeConfig = JKOrangeConfigCenterUtil.getInstance().getConfig(HostWhiteConfigManager.ORANGE_GROUP_NAMESPACE, "web_intercept_mode");
            // A plain substring test on the raw config text, so external counts wherever it
            // appears, as a key or as a value.
            if(!TextUtils.isEmpty(orangeConfig) && orangeConfig.contains(INTERCEPTOR_MODE_EXTERNAL)){
                isExternalMode = true;
            } else {
                isExternalMode = false;
            }
        }
        return isExternalMode;
    }
}
