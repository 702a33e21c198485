/*
 * Singleton that runs the privacy-consent flow, keeping two booleans in a named SharedPreferences
 * file. checkPrivacyPolicy calls back at once if consent is stored. Otherwise it keeps the
 * callback and either opens the guest home page, when a launcher disagree was recorded, or shows
 * PrivacyGrantDialog on the top activity. Agreeing posts PrivacyAgreeEvent, stores consent and
 * calls the kept callback; disagreeing on the launcher opens the guest page and records that.
 * showSecondConfirmDialog, reached from the web page's privacy link, shows the consent dialog
 * again once the user confirms.
 */
package com.briretec.client.privacy.dialog;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.view.ContextThemeWrapper;

import com.alibaba.android.newsharedpreferences.SharedPreferencesUtils;
import com.briretec.client.global.PageStack;
import com.briretec.client.privacy.eventbus.PrivacyAgreeEvent;
import com.briretec.client.privacy.utils.SystemWebViewUtils;
import com.briretec.client.privacysecurity.R;
import com.taobao.selvodor.GlobalConfig;
import com.uc.prefs.PreferenceUtils;

import de.greenrobot.event.EventBus;

public class PrivacyPolicyHandler {
    /**
     * Changing this key makes every existing user look as if they have not consented.
     */
    static final String SP_KEY_HAS_PRIVACY_POLICY = "SP_KEY_HAS_PRIVACY_POLICY_20211025";
    public static final String SP_KEY_CLICKED_DISAGREE_IN_LAUNCHER = "SP_KEY_CLICKED_DISAGREE_IN_LAUNCHER_PAGE";
    /**
     * Created eagerly. The setters change this one shared instance for all callers.
     */
    private static PrivacyPolicyHandler instance = new PrivacyPolicyHandler();
    private String appPckName = "com.mellazo.user";
    private String homePageUrl = "https://briretec.taobao.com/web/guest";
    private String homePageUrlPre = "https://alihealthnew.wapa.taobao.com/web/guest";
    /**
     * Stored only when consent is still needed. The agree path calls it with no null check, so
     * checkPrivacyPolicy must have stored a callback before the dialog is agreed to.
     */
    private PrivacyPolicyCallback privacyPolicyCallback;

    private PrivacyPolicyHandler() {
    }

    public static PrivacyPolicyHandler getInstance() {

        return instance;
    }

    public String getAppPckName() {
        return appPckName;
    }

    public void setAppPckName(String appPckName) {
        this.appPckName = appPckName;
    }

    public String getHomePageUrl() {
        return homePageUrl;
    }

    public void setHomePageUrl(String homePageUrl) {
        this.homePageUrl = homePageUrl;
    }

    public String getHomePageUrlPre() {
        return homePageUrlPre;
    }

    public void setHomePageUrlPre(String homePageUrlPre) {
        this.homePageUrlPre = homePageUrlPre;
    }

    /**
     * Writes through the newsharedpreferences library using the same file name that readSPValue
     * reads. Any throwable is swallowed, so a failed write leaves the flag unchanged without any
     * error.
     */
    private static void saveSPValue(String key, boolean value) {
        Application application = GlobalConfig.getApplication();
        try {
            SharedPreferences sp = com.alibaba.android.newsharedpreferences.SharedPreferencesUtils.getSharedPreferences(application, "9664302A405DA1820E68DD54BE1E9868");
            if (null != sp) {
                SharedPreferences.Editor editor = sp.edit();
                if (null != editor) {
                    editor.putBoolean(key, value);
                    PreferenceUtils.applySharedPreference(editor);
                }
            }
        } catch (Throwable th) {

        }
    }

    private static boolean readSPValue(String key, boolean defaultValue) {
        android.content.Context ctx = GlobalConfig.getApplication();
        return PreferenceUtils.getBooleanValue(ctx, "9664302A405DA1820E68DD54BE1E9868", key, defaultValue);
    }

    /**
     * 查看是否存储过用户的设置，如果已经存在，返回false
     * 否则返回true。点击用户同意后，将标示写入SharePreference
     *
     */
    public static boolean needAgree() {
        // With no stored value, the default of false makes this return true.
        return !readSPValue(SP_KEY_HAS_PRIVACY_POLICY, false);
    }

    /**
     * 用户是否在启动页点击过不同意
     *
     * @return
     */
    public static boolean clickedDisagreeInLauncher() {
        return readSPValue(SP_KEY_CLICKED_DISAGREE_IN_LAUNCHER, false);
    }

    /**
     * 检查用户是否已同意隐私政策
     *
     * @param privacyPolicyCallback
     */
    public void checkPrivacyPolicy(PrivacyPolicyCallback privacyPolicyCallback) {
        // Already agreed: the callback runs synchronously and is not stored.
        if (!needAgree()) {
            privacyPolicyCallback.onPrivacyPolicyAgree();
            return;
        }


        this.privacyPolicyCallback = privacyPolicyCallback;
        //如果用户点击过不同意按钮，显示游客页面
        if (clickedDisagreeInLauncher()) {
            openVisitorModeHomePage();
        } else {
            //没有点过，弹框
            showPrivacyPolicy();
        }
    }

    /**
     * 展示隐私政策
     */
    public void showPrivacyPolicy() {
        // Needs a non-null top activity; the wrapper applies the NormalDialog style to the dialog.
        ContextThemeWrapper wrapperColorDialog = new ContextThemeWrapper(PageStack.getInstance().getTopActivity(), R.style.NormalDialog);
        PrivacyGrantDialog privacyGrantDialog = new PrivacyGrantDialog(wrapperColorDialog, new PrivacyGrantDialog.PrivacyGrantCallback() {
            @Override
            public void onResult(boolean result) {
                if (result) {
                    //通过事件分发，发出用户同意事件
                    EventBus.getDefault().post(new PrivacyAgreeEvent());
                    //标记用户同意
                    saveSPValue(SP_KEY_HAS_PRIVACY_POLICY, true);
                    //回调同意结果
                    privacyPolicyCallback.onPrivacyPolicyAgree();
                } else {
                    //没同意
                    notAgree();
                }
            }

            @Override
            public void onAgreementClick() {
                //通过浏览器打开隐私政策
                openUrl("https://terms.alicdn.com/legal-agreement/terms/suit_bu1_other/suit_bu1_other202106180940_39879.html", PrivacyGrantDialog.AGREEMENT_STR);
            }

            @Override
            public void onPrivateClick() {
                //通过浏览器打开服务协议
                openUrl("https://briretec.taobao.com/setting_about_h5_static_page/app/rule", PrivacyGrantDialog.PRIVATE_STR);
            }
        });
        privacyGrantDialog.show();
    }

    /**
     * 没有同意
     */
    private void notAgree() {
        // Outside the launcher, for example after the second confirmation on the guest page,
        // disagreeing only dismisses the dialog and records nothing.
        if (isLauncherActivity()) {
            //退至游客首页
            openVisitorModeHomePage();
            saveSPValue(SP_KEY_CLICKED_DISAGREE_IN_LAUNCHER, true);
        }
    }

    /**
     * 跳转首页webview
     *
     */
    private void openVisitorModeHomePage() {
        SystemWebViewUtils.startHomePageWebActivity(getHomePageUrl());
    }

    /**
     * 栈顶页面是否为启动页
     * @return
     */
    private boolean isLauncherActivity() {
        // Compares fully qualified class names, so a subclass of the launcher activity does not
        // match.
        String topActivityName = PageStack.getInstance().getTopActivity().getClass().getName();
        String launcherActivityName = SystemWebViewUtils.getLauncherActivityName();
        if (topActivityName.equals(launcherActivityName)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 二次确认
     */
    public void showSecondConfirmDialog() {
        // Choosing no does nothing further; choosing yes shows the consent dialog again.
        ContextThemeWrapper wrapperColorDialog = new ContextThemeWrapper(PageStack.getInstance().getTopActivity(), R.style.NormalDialog);
        SecondConfirmDialog secondConfirmDialog = new SecondConfirmDialog(wrapperColorDialog, new SecondConfirmDialog.SecondConfirmCallback() {
            @Override
            public void onResult(boolean result) {
                if (result) {
                    showPrivacyPolicy();
                }
            }
        });
        secondConfirmDialog.show();
    }

    private void openUrl(String url, String title) {
        Uri uri = Uri.parse(url);
        //通过系统浏览器打开
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK is needed because the start goes through the application context, not an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        GlobalConfig.getApplication().getApplicationContext().startActivity(intent);
    }

    /**
     * callback
     */
    public interface PrivacyPolicyCallback {

        void onPrivacyPolicyAgree();

    }
}
