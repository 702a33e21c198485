/*
 * Singleton that decides whether the privacy consent flow must run and then drives it.
 * checkPrivacyPolicy runs the stored agree callback when consent is already recorded; otherwise it
 * shows PrivacyDialog. Refusing there opens PrivacyAgainDialog, which can re-show the first
 * dialog. Agreement is cached in memory and saved to the guide.preferences file. setActivity and
 * setAgreeCallback must be called before checkPrivacyPolicy, because the dialogs are built on the
 * stored activity and the callback is run without a check.
 */
package com.briretec.inspect.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.taobao.selvodor.GlobalConfig;
import com.taobao.diandian.util.AHLog;

public class PrivacyPolicyCheckUtils {

    private final static String TAG = "PrivacyPolicy";

    public static final String GUIDE_PREFERENCE = "guide.preferences";
    private static final String SP_ALREADY_QUERY_PERMISSION = "already_query_permission";
    private SharedPreferences sp;
    /**
     * Preference key that holds the boolean agreement flag, which is read with a default of false.
     */
    public static String SP_PRIVACY_POLICY_VERSION = "agree_privacy_policy";

    private static PrivacyPolicyCheckUtils instance = new PrivacyPolicyCheckUtils();

    public static PrivacyPolicyCheckUtils getInstance(){
        return instance;
    }

    private PrivacyPolicyCheckUtils() {
        sp = GlobalConfig.getApplication().getSharedPreferences(GUIDE_PREFERENCE, Context.MODE_PRIVATE);
    }

    private PrivacyDialog mPrivacyDialog;
    private PrivacyAgainDialog mPrivacyAgainDialog;
    private Runnable mAgreeCallback;
    private Activity mActivity;

    /**
     * 设置Activity对象
     */
    public void setActivity(Activity activity) {
        mActivity = activity;
        if (sp == null) {
            sp = GlobalConfig.getApplication().getSharedPreferences(GUIDE_PREFERENCE, Context.MODE_PRIVATE);
        }
    }

    /**
     * agreeCallback 会在用户同意隐私政策后 execute
     *                需要同意隐私策略才能访问到的逻辑，在此设置
     */
    public void setAgreeCallback(Runnable agreeCallback) {
        mAgreeCallback = agreeCallback;
    }

    /**
     * 使用弹窗的方式检测隐私策略开关
     */
    public void checkPrivacyPolicy() {
        if (!isAlreadyAgreePrivacyPolicy()) {
            showPrivacyDialog();
        } else {
            mAgreeCallback.run();
        }
    }

    private void showPrivacyDialog() {
        // Each dialog is created once and then reused, so repeated checks show the same instance
        // until destroy clears it.
        if (mPrivacyDialog == null) {
            mPrivacyDialog = new PrivacyDialog(mActivity,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            AHLog.Logi(TAG, "agree with first dialog");
                            // The flag is saved first so that the re-entrant checkPrivacyPolicy
                            // call takes the agreed branch and runs the agree callback.
                            agreePrivacyPolicy();
                            checkPrivacyPolicy();
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            showPrivacyAgainDialog();
                        }
                    });
        }
        mPrivacyDialog.show();
    }

    private void showPrivacyAgainDialog() {
        if (mPrivacyAgainDialog == null) {
            mPrivacyAgainDialog = new PrivacyAgainDialog(mActivity, mPrivacyDialog);
        }
        mPrivacyAgainDialog.show();
    }

    public void destroy() {
        if (mPrivacyDialog != null && mPrivacyDialog.isShowing()) {
            mPrivacyDialog.dismiss();
        }
        mPrivacyDialog = null;
        if (mPrivacyAgainDialog != null && mPrivacyAgainDialog.isShowing()) {
            mPrivacyAgainDialog.dismiss();

        }
        mPrivacyAgainDialog = null;

        mAgreeCallback = null;
        // After destroy, the preference is neither read nor written until setActivity is called again.
        sp = null;
        mActivity = null;
    }

    /**
     * Null means the flag has not been read yet. Once it is loaded or set, it is not read from
     * preferences again, and destroy does not reset it.
     */
    private Boolean isAgreePrivacyPolicy;

    public boolean isAlreadyAgreePrivacyPolicy() {
        // When nothing is cached and sp is null, as after destroy, nothing is read and false is
        // returned.
        if (isAgreePrivacyPolicy == null && sp != null) {
            isAgreePrivacyPolicy = sp.getBoolean(SP_PRIVACY_POLICY_VERSION, false);
        }
        return Boolean.TRUE.equals(isAgreePrivacyPolicy);
    }

    private void agreePrivacyPolicy() {
        isAgreePrivacyPolicy = true;
        if (sp != null) {
            // apply() writes in the background, and the in-memory flag set above answers any
            // checks made in the meantime.
            sp.edit().putBoolean(SP_PRIVACY_POLICY_VERSION, true).apply();
        }
    }
}
