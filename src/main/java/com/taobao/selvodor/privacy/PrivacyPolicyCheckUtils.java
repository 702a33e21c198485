/*
 * Runs the first-launch gate: the user must accept the privacy policy before READ_PHONE_STATE is
 * requested and the agree callback runs. checkPrivacyPolicy is the entry point, and it is called
 * again after acceptance so the flow moves on to the permission step. Acceptance and whether the
 * permission was already requested are both stored in the guide.preferences SharedPreferences, and
 * acceptance is also cached in a field. Declining leads to the second-chance dialog, which either
 * re-shows the policy or kills the app. destroy dismisses any open dialog and drops all
 * references.
 */
package com.taobao.selvodor.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.launch.R;
import com.taobao.selvodor.utils.ApplicationUtils;
import com.taobao.selvodor.view.PermissionTipsDialog;
import com.taobao.diandian.util.TaoLog;
import com.briretec.ahpermission.AhPermissionUtil;

/**
 * 首次启动的隐私权限检查，通知用户协议以及读取手机状态的权限。
 */

public class PrivacyPolicyCheckUtils {
    private static final String TAG = "PrivacyPolicy";
    private static final String SP_ALREADY_QUERY_PERMISSION = "already_query_permission";
    /**
     * Preference key for the acceptance flag. The stored value is a boolean, written as true on
     * agreement and read as false when absent.
     */
    public static String SP_PRIVACY_POLICY_VERSION = "agree_privacy_policy";

    public static final String GUIDE_PREFERENCE = "guide.preferences";
    private SharedPreferences sp;

    private Runnable mAgreeCallback;
    private Activity mActivity;

    private PrivacyDialog mPrivacyDialog;
    private PrivacyAgainDialog mPrivacyAgainDialog;
    private PermissionTipsDialog mPermissionTipsDialog;

    /**
     * 同意状态的缓存。第一次检查时从SP读取，以后就只从该变量读取。
     * 弹窗提示同意的时候会修改该变量。
     */
    private Boolean isAgreePrivacyPolicy;

    /**
     * @param agreeCallback 同意的回调，拒绝的话会在推出框的时候退出。
     */
    public PrivacyPolicyCheckUtils(Activity activity, Runnable agreeCallback) {
        mActivity = activity;
        mAgreeCallback = agreeCallback;
        sp = mActivity.getSharedPreferences(GUIDE_PREFERENCE, Context.MODE_PRIVATE);
    }

    public void checkPrivacyPolicy() {
        // Without acceptance only the policy dialog is shown. Its agree listener records
        // acceptance and calls this method again to continue with the permission step.
        if (!isAlreadyAgreePrivacyPolicy()) {
            showPrivacyDialog();
            return;
        }
        //同意的话，判断申请授权
        boolean showingPermission = showPhoneStatePermission();
        if (showingPermission) {
            return;
        }
        // Reached when the permission is already granted, or was requested once before and no
        // longer shows a rationale.
        mAgreeCallback.run();
    }

    /**
     * 权限询问对话框
     *
     * @return 是否真的展示了询问框 若已展示， 调用的方法需要保证此逻辑结束
     */
    private boolean showPhoneStatePermission() {
        if (ActivityCompat.checkSelfPermission(mActivity, "android.permission.READ_PHONE_STATE")
                == PackageManager.PERMISSION_GRANTED) {
            //已经有权限
            return false;
        }
        //有请求过权限
        if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity
                , "android.permission.READ_PHONE_STATE")) {
            // 上次拒绝时弹出弹框说明
            showPermissionTipsDialog();
            return true;
        }
        // Example: on the first run the permission is not granted, there is no rationale and the
        // flag is false, so the tips dialog is shown and its button sets the flag. If the user
        // then denies and blocks further prompts, the next run sees no rationale and the flag
        // true, returns false, and the caller runs the callback directly.
        if (hasQueryPermission()) {
            //已经询问过，且为勾选不再弹出，逻辑已结束
            return false;
        }

        // 未拒绝且首次询问的情况，运行时权限返回值都为PERMISSION_DENIED，
        // shouldShowRequestPermissionRationale返回false，与不再弹窗情况一致 两者无法区分
        // 若勾选了不再询问，点击之后并不会弹窗
        showPermissionTipsDialog();
        return true;
    }

    /**
     * 弹出对话框说明需要申请的权限
     */
    private void showPermissionTipsDialog() {
        // The dialog and its texts are built once and reused. The agree button's listener is set
        // again on every show.
        if (mPermissionTipsDialog == null) {
            mPermissionTipsDialog = new PermissionTipsDialog(mActivity);
            mPermissionTipsDialog.setTitle(mActivity.getString(R.string.selvodor_privacy_phone_state_content,
                    ApplicationUtils.getAppName(GlobalConfig.getApplication())));
            mPermissionTipsDialog.setContent(mActivity.getString(R.string.selvodor_privacy_phone_state_hint));
        }
        mPermissionTipsDialog.setAgreeButton(mActivity.getString(R.string.selvodor_privacy_to_agree), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermission();
                mPermissionTipsDialog.dismiss();
            }
        });
        mPermissionTipsDialog.show();
    }

    private void requestPermission() {
        // The flag is stored before the system request, so that hasQueryPermission can later tell
        // a blocked permission apart from one never asked.
        setAlreadyQueryPermission();
        // Granted and denied both run the same agree callback, so the app continues either way;
        // only the log line differs.
        AhPermissionUtil.buildPermissionTask(mActivity, new String[]{"android.permission.READ_PHONE_STATE"})
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        TaoLog.Logw(TAG, "Permission granted");
                        mAgreeCallback.run();
                    }
                }).setTaskOnPermissionDenied(new Runnable() {
            @Override
            public void run() {
                TaoLog.Logw(TAG, "Permission denied");
                mAgreeCallback.run();
            }
        }).execute();
    }

    private void showPrivacyDialog() {
        // Built once, and later calls re-show the same instance, which keeps a page that was
        // hidden on disagree available again.
        if (mPrivacyDialog == null) {
            mPrivacyDialog = new PrivacyDialog(mActivity, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //同意协议
                    TaoLog.Logi(TAG, "agree with first dialog");
                    agreePrivacyPolicy();
                    checkPrivacyPolicy();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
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

    /**
     * 释放用到的变量。
     */
    public void destroy() {
        //防止弹窗泄漏
        if (mPrivacyDialog != null && mPrivacyDialog.isShowing()) {
            mPrivacyDialog.dismiss();
        }
        mPrivacyDialog = null;
        if (mPrivacyAgainDialog != null && mPrivacyAgainDialog.isShowing()) {
            mPrivacyAgainDialog.dismiss();
        }
        mPrivacyAgainDialog = null;
        if (mPermissionTipsDialog != null && mPermissionTipsDialog.isShowing()) {
            mPermissionTipsDialog.dismiss();
        }
        mPermissionTipsDialog = null;

        // After destroy the callback, preferences and activity are null, so the preference helpers
        // below fall back to false or skip the write.
        mAgreeCallback = null;
        sp = null;
        mActivity = null;
    }

    private boolean isAlreadyAgreePrivacyPolicy() {
        // The preferences are read only while the cache is still null. After that the cached value
        // is returned, and agreePrivacyPolicy updates both.
        if (isAgreePrivacyPolicy == null && sp != null) {
            isAgreePrivacyPolicy = sp.getBoolean(SP_PRIVACY_POLICY_VERSION, false);
        }
        return isAgreePrivacyPolicy;
    }

    private void agreePrivacyPolicy() {
        this.isAgreePrivacyPolicy = true;
        if (sp != null) {
            sp.edit().putBoolean(SP_PRIVACY_POLICY_VERSION, true).apply();
        }
    }

    private boolean hasQueryPermission() {
        if (sp != null) {
            return sp.getBoolean(SP_ALREADY_QUERY_PERMISSION, false);
        }
        return false;
    }

    private void setAlreadyQueryPermission() {
        if (sp != null) {
            sp.edit().putBoolean(SP_ALREADY_QUERY_PERMISSION, true).apply();
        }
    }
}
