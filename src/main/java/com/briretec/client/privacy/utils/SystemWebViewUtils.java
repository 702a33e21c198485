/*
 * Launches an in-app web page activity, and offers small helpers that build a client version
 * string and read URL query parameters. Each launch overload either takes an Activity or looks up
 * the current top one from PageStack, then hands off to the five-argument method. That method
 * builds an explicit Intent and passes the URL, title flag, title text and home-page flag as
 * extras under the *_EXTRA keys. The default title, launcher activity name and cached version
 * string are mutable static state shared by every caller.
 */
package com.briretec.client.privacy.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.briretec.client.global.PageStack;
import com.briretec.client.privacy.dialog.PrivacyPolicyHandler;
import com.taobao.selvodor.GlobalConfig;

public class SystemWebViewUtils {

    public static final String OPEN_PAGE_URL = "aklink://openNewPage";
    public static final String SHOW_PRIVACY_DIALOG_URL = "aklink://openPrivacyPage";

    public static final String NEW_WEB_CONTAINER_PREFIX_ONLINE = "https://www.web-portal.example/setting_about_h5_static_page";
    public static final String NEW_WEB_CONTAINER_PREFIX_PRE = "https://pre.web-portal.example/setting_about_h5_static_page";

    // 是否隐藏标题栏
    public static final String URL_KEY_HIDE_TITLE_BAR = "hideNavigateBar";
    public static final String HIDE_TITLE_BAR = "1";
    // 标题
    public static final String URL_KEY_TITLE = "title";
    // 默认标题
    private static String DEFAULT_TITLE = " ";

    // 目标web页的地址
    public static final String URL_KEY_DEST_URL = "url";


    // 目标web页的地址，通过intent传递
    public static final String URL_EXTRA = "url_extra";

    // 是否显示 标题
    public static final String SHOW_TITLE_BAR_EXTRA = "show_title_bar_extra";

    // title标题字符串，通过intent传递
    public static final String TITLE_BAR_STR_EXTRA = "title_bar_str_extra";

    // 是否是首页web页面
    public static final String HOME_WEB_EXTRA = "is_home_web";


    /**
     * Filled lazily by getVersionInfo on its first call and never reset afterwards.
     */
    private static String VERSION_INFO;

    private static String LAUNCHER_ACTIVITY_NAME = "com.uc.platform.sample.LauncherActivity";


    public static String getLauncherActivityName() {
        return LAUNCHER_ACTIVITY_NAME;
    }

    public static void setLauncherActivityName(String launcherActivityName) {
        LAUNCHER_ACTIVITY_NAME = launcherActivityName;
    }

    public static void setDefaultTitle(String title) {
        DEFAULT_TITLE = title;
    }

    public static String getDefaultTitle() {
        return DEFAULT_TITLE;
    }

    /**
     * Home pages open with no title bar and an empty title string, and are flagged through
     * HOME_WEB_EXTRA.
     */
    public static void startHomePageWebActivity(String url) {
        startSystemWebViewActivity(url, false, "", true);
    }

    /**
     * Does nothing when PageStack has no top activity, and the page is always marked as not a home
     * page.
     */
    public static void startSystemWebViewActivity(String url, boolean showTitle, String titleStr) {
        Activity activity = PageStack.getInstance().getTopActivity();
        if (null != activity) {
            startSystemWebViewActivity(activity, url, showTitle, titleStr, false);
        }
    }

    public static void startSystemWebViewActivity(String url, boolean showTitle, String titleStr, boolean isHomePage) {
        Activity activity = PageStack.getInstance().getTopActivity();
        if (null != activity) {
            startSystemWebViewActivity(activity, url, showTitle, titleStr, isHomePage);
        }
    }

    /**
     * Returns without launching when the activity is null or the URL is null or empty. The target
     * class is named explicitly inside the package returned by PrivacyPolicyHandler, so the intent
     * does not rely on intent filters. Because it is started from an Activity context, no new-task
     * flag is needed.
     */
    public static void startSystemWebViewActivity(Activity activity, String url, boolean showTitle, String titleStr, boolean isHomePage) {
        if (null == activity || TextUtils.isEmpty(url)) {
            return;
        }

        ComponentName componentName = new ComponentName(PrivacyPolicyHandler.getInstance().getAppPckName(),
                "com.briretec.client.privacy.activity.SystemWebViewActivity");
        Intent intent = new Intent();
        intent.setComponent(componentName);
        intent.putExtra(URL_EXTRA, url);
        intent.putExtra(SHOW_TITLE_BAR_EXTRA, showTitle);
        intent.putExtra(TITLE_BAR_STR_EXTRA, titleStr);
        intent.putExtra(HOME_WEB_EXTRA, isHomePage);
        activity.startActivity(intent);
    }

    /**
     * 版本信息
     */
    public static String getVersionInfo(Context context) {
        // The resolution is captured only on the first call, so later calls return the same string
        // even if the display metrics change. For example, a 1080 by 2340 display yields
        // "android_", then the GlobalConfig version, then "_1080x2340_sTTID".
        if (null == VERSION_INFO) {
            VERSION_INFO = String.format("%s_%s_%s_%s", "android", GlobalConfig.getVersion(),
                    getResolution(context), "sTTID");
        }
        return VERSION_INFO;
    }

    /**
     * 分辩率
     */
    public static String getResolution(Context context) {
        // Width comes first, so a display 1080 pixels wide and 2340 pixels tall gives "1080x2340".
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return String.format("%dx%d", dm.widthPixels, dm.heightPixels);
    }

    /**
     * 在URL中获取字符串类型参数的值
     *
     * @param url
     * @param name
     * @return url为空时返回空字符串，url中没有这个name参数时返回null
     */
    public static String getStringParaFromUrl(String url, String name) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String titleStr = "";
        Uri uri = Uri.parse(url);
        if (uri != null) {
            // getQueryParameter decodes the value and returns null when the name is absent, which
            // overwrites the empty default.
            titleStr = uri.getQueryParameter(name);
        }
        return titleStr;
    }
}
