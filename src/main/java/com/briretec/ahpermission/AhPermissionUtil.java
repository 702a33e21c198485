/*
 * Builds and runs runtime permission requests. buildPermissionTask creates a PermissionRequestTask
 * that holds the application context and the current Activity, and the caller sets callbacks and
 * dialog text on it. execute then passes a security check before realExecute either runs the
 * granted callback at once or starts AhPermissionActivity with the permissions still missing.
 * While that activity is open, the task waits in the static sCurrentPermissionRequestTask, and
 * onRequestPermissionsResult or onActivityResult hands the outcome back and clears that slot, so
 * only one request can wait at a time. Private SharedPreferences record whether a permission was
 * requested before and when it was last denied.
 */
package com.briretec.ahpermission;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import com.briretec.ahpermission.security.PermissionSecurity;
import com.briretec.ahpermission.security.bean.AhPermissionSecurityDescBean;
import com.briretec.client.global.PageStack;
import com.briretec.client.usertrack.UserTrackHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every field here is static, so the pending task, both dialog factories and the tracking config
 * are shared across the whole process.
 */
public final class AhPermissionUtil {

    /**
     * Intent extra key that carries the task's popAhPermissionDialogWhenDenied flag to
     * AhPermissionActivity; whatever reads the extra must use this same constant.
     */
    public static final String WHEN_DENIED_EXTRA = "whenDeniedDialog";

    /**
     * The single task waiting for a result. realExecute sets it just before startActivity, and
     * each result method clears it after delivery. A second task started before the first returns
     * replaces it, and the first then gets no callback.
     */
    private static PermissionRequestTask sCurrentPermissionRequestTask;

    /**
     * Fallback used when no external factory is set, or when the external factory returns null.
     */
    private static DefaultPermissionDialogFactory defaultPermissionDialogFactory = new DefaultPermissionDialogFactory();
    /**
     * Optional external factory set through setPermissionDialogFactory; it stays null until then.
     */
    private static IPermissionDialogFactory permissionDialogFactory;

    /**
     * Default tracking settings sent with each granted event. The constructor arguments map, in
     * order, to spm, spmb, evct and logkey, and there are no extra business params.
     */
    private static AppGrantedTrackConfig config = new AppGrantedTrackConfig(
        "alihospital_app.sys_authority.authority.authority_report",
        "sys_authority",
        "appbasic",
        "authority_report",
        null
    );

    /**
     * SharedPreferences file name. Both the requested-before flags and the denied timestamps live
     * in this file, keyed by permission name; timestamp keys add a "_denied_time" suffix.
     */
    private static String AH_PERMISSION_SP_NAME = "AH_PERMISSION_SP_NAME";

    /**
     * Logs and throws NullPointerException for a null context, or for a null or empty permission
     * array. The task stores the application context, or the given context itself when it is
     * already the Application.
     */
    public static synchronized PermissionRequestTask buildPermissionTask(Context context, String[] permissions) {
        if (context == null) {
            PermissionMonitorUtil.log("build permission task", "failed", "context passed is null");
            throw new NullPointerException("context can not be null");
        }
        if (permissions == null || permissions.length == 0) {
            PermissionMonitorUtil.log("build permission task", "failed", "permission passed is null or empty");
            throw new NullPointerException("permissions can not be null");
        }
        PermissionRequestTask task = new PermissionRequestTask();
        if (context instanceof Application) {
            task.context = context;
        } else {
            task.context = context.getApplicationContext();
        }
        // The Activity comes from the argument if it is one, otherwise from the top of PageStack.
        // When that stack is empty, both currentActivity and topActivityName stay null.
        if (context instanceof Activity) {
            task.topActivityName = context.getClass().getSimpleName();
            task.currentActivity = (Activity) context;
        } else {
            Activity topActivity = PageStack.getInstance().getTopActivity();
            if (topActivity != null) {
                task.topActivityName = topActivity.getClass().getSimpleName();
                task.currentActivity = topActivity;
            }
        }
        // The array reference is kept, not copied, so later changes the caller makes to it show up
        // in the task.
        task.permissions = permissions;
        PermissionMonitorUtil.log("build permission task", "success", "");
        return task;
    }

    /**
     * Shortcut for the overlay permission. realExecute sends a lone SYSTEM_ALERT_WINDOW down its
     * own branch, and the result then arrives through onActivityResult.
     */
    public static synchronized PermissionRequestTask buildSystemAlertPermissionTask(Activity activity) {
        return buildPermissionTask(activity, new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW});
    }

    public static AppGrantedTrackConfig getConfig() {
        return config;
    }

    /**
     * Replaces the config for all later granted events. The value is not null-checked: with null,
     * the getSpm call in appPermissionGrantedTrack throws NullPointerException.
     */
    public static void setAppGrantedTrackConfig(AppGrantedTrackConfig config) {
        AhPermissionUtil.config = config;
    }

    /**
     * Delivers a runtime-permission result to the waiting task; the request code is ignored. The
     * task counts as granted only if every entry is PERMISSION_GRANTED.
     */
    static void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        if (sCurrentPermissionRequestTask != null) {
            sCurrentPermissionRequestTask.onPermissionResult(verifyPermissions(grantResults),
                    permissions, grantResults);
            // The slot is cleared after delivery, so a repeated or late result finds null and is
            // ignored.
            sCurrentPermissionRequestTask = null;
        }
    }

    /**
     * Same delivery as the overload above, for callers that have no request code.
     */
    static void onRequestPermissionsResult(String[] permissions,
                                           int[] grantResults) {
        if (sCurrentPermissionRequestTask != null) {
            sCurrentPermissionRequestTask.onPermissionResult(verifyPermissions(grantResults),
                    permissions, grantResults);
            sCurrentPermissionRequestTask = null;
        }
    }

    /**
     * Result path for the overlay permission. The request code, result code and data are ignored;
     * the current Settings.canDrawOverlays state is read and wrapped as a one-entry result for
     * SYSTEM_ALERT_WINDOW. The method targets API 23 because canDrawOverlays exists only from that
     * level.
     */
    @TargetApi(Build.VERSION_CODES.M)
    static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (sCurrentPermissionRequestTask == null) {
            return;
        }
        // The context is read before onPermissionResult, because that call sets the task's context
        // to null in destroy.
        boolean canDrawOverlays = Settings.canDrawOverlays(sCurrentPermissionRequestTask.getContext());
        String[] permissions = new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW};
        int[] grantResults = new int[1];
        grantResults[0] = canDrawOverlays ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        sCurrentPermissionRequestTask.onPermissionResult(canDrawOverlays, permissions, grantResults);
        sCurrentPermissionRequestTask = null;
    }

    /**
     * An empty array counts as not granted, and one non-granted entry fails the whole set.
     * Example: {GRANTED, DENIED} gives false, {} gives false, {GRANTED, GRANTED} gives true.
     */
    private static boolean verifyPermissions(int[] grantResults) {
        if (grantResults.length <= 0) {
            return false;
        }
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 设置外部dailog工厂
     */
    public static void setPermissionDialogFactory(IPermissionDialogFactory factory) {
        // Overwrites any earlier factory; passing null goes back to using only the default
        // factory.
        permissionDialogFactory = factory;
        PermissionMonitorUtil.log("set external dialog factory", "success", null);
    }

    /**
     * The external factory wins when it returns a dialog. When it returns null, or there is no
     * external factory, the default factory builds one, and that factory always returns a new
     * AhPermissionDialog.
     */
    static Dialog createPermissionDialog(Activity activity, String permission, DialogInterface.OnClickListener listener) {
        // 首先尝试外部工厂创建dialog
        Dialog dialog = null;
        if (permissionDialogFactory != null) {
            dialog = permissionDialogFactory.create(activity, permission, listener);
        }

        if (dialog != null) {
            return dialog;
        }
        // 尝试默认工厂创建dialog
        return defaultPermissionDialogFactory.create(activity, permission, listener);
    }

    /**
     * 将android.app.Activity.onRequestPermissionsResult 结果转换成项目规定的状态
     */
    public static int toPermissionStatus(Activity activity, String permission, int requestResult) {
        // 1: 未被拒绝, 0: 被拒绝, 4: 被拒绝且选择了不再询问
        if (requestResult == PackageManager.PERMISSION_DENIED) {
            // Below API 23 a denial always maps to 0, because never-ask-again is not checked
            // there. Example: DENIED on API 30 for a permission requested before, whose rationale
            // flag is now false, gives 4.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && isNeverAskAgainSelected(activity, permission)) {
                return 4;
            }
            return 0;
        }
        // Any result other than PERMISSION_DENIED maps to 1, not only PERMISSION_GRANTED.
        return 1;
    }

    /**
     * Returns false for a null activity, below API 23, or when isNeedPermission says no request is
     * needed. That last case covers a permission already granted and READ_PHONE_STATE on API 29
     * and above.
     */
    public static boolean isNeverAskAgainSelected(final Activity activity, final String permission) {
        if (activity == null)
            return false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionRequestTask.isNeedPermission(permission, activity)) {
                return false;
            }
            return neverAskAgainSelected(activity, permission);
        } else {
            return false;
        }
    }

    /**
     * Infers never-ask-again from two facts. shouldShowRequestPermissionRationale is false both
     * before the first request and after never-ask-again, so the stored requested-before flag
     * tells those cases apart. Example: requested before true and rationale false gives true; not
     * requested before gives false whatever the rationale. This only works if
     * setRequestedPermission was called when the permission was requested.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean neverAskAgainSelected(final Activity activity, final String permission) {
        final boolean prevShouldShowStatus = getRequestedPermissionBefore(activity, permission);
        final boolean currShouldShowStatus = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        return prevShouldShowStatus && !currShouldShowStatus;
    }

    /**
     * 记录权限被请求
     */
    public static void setRequestedPermission(Context context, String permission) {
        // 存setRequestedPermission状态
        SharedPreferences.Editor edit = context.getSharedPreferences(AH_PERMISSION_SP_NAME, Context.MODE_PRIVATE).edit();
        // The flag is keyed by the bare permission name, and this class only ever sets it to true;
        // nothing here resets it.
        edit.putBoolean(permission, true);
        // apply writes to disk in the background, but the in-memory value is visible to
        // getRequestedPermissionBefore in this process right away.
        edit.apply();
    }

    /**
     * 读取权限之前是否被请求
     */
    public static boolean getRequestedPermissionBefore(Context context, String permission) {
        // 读取setRequestedPermission状态
        SharedPreferences sp = context.getSharedPreferences(AH_PERMISSION_SP_NAME, Context.MODE_PRIVATE);
        // Defaults to false when the permission was never recorded.
        boolean before = sp.getBoolean(permission, false);
        return before;
    }

    /**
     * 记录某个权限被上次拒绝的时间
     */
    public static void updatePermissionDeniedTime(Context context, String permission) {
        SharedPreferences.Editor edit = context.getSharedPreferences(AH_PERMISSION_SP_NAME, Context.MODE_PRIVATE).edit();
        // Stores wall-clock milliseconds under the permission name plus "_denied_time". This keeps
        // the timestamp apart from the boolean requested flag under the bare name.
        edit.putLong(permission + "_denied_time", System.currentTimeMillis());
        edit.apply();
    }

    /**
     * 读取某个权限上次被拒绝的时间
     */
    public static Long getPermissionDeniedTime(Context context, String permission) {
        SharedPreferences sp = context.getSharedPreferences(AH_PERMISSION_SP_NAME, Context.MODE_PRIVATE);
        // Returns 0 when no denial was recorded, so a caller comparing with the current time sees
        // a very old denial. The long read is boxed, so the result is never null.
        Long deniedTime = sp.getLong(permission + "_denied_time", 0L);
        return deniedTime;
    }

    /**
     * Holds one request's settings and callbacks; each setter returns this for chaining. After a
     * result, onPermissionResult calls destroy, which sets the context and callbacks to null, so a
     * task run again after that has no context.
     */
    public static class PermissionRequestTask {

        /**
         * Application context; destroy sets it to null once the result is handled.
         */
        private Context context;
        /**
         * May be null when the task was built from a non-Activity context with an empty PageStack;
         * it is passed to the security check as it is.
         */
        private Activity currentActivity;
        /**
         * realExecute runs this callback on its immediate-grant paths without a null check, so
         * setTaskOnPermissionGranted must be called before execute.
         */
        private Runnable permissionGrantedRunnable;
        /**
         * Optional; every use checks it for null first.
         */
        private Runnable permissionDeniedRunnable;
        private String[] permissions;
        /** 权限说明文本*/
        private String explain;
        private String topActivityName;
        private String permissionDialogTitle;
        private String permissionDialogDesc;
        /**
         * -1 means unset, and the default dialog then uses its own icon for the permission.
         */
        private int permissionDialogIcon = -1;
        /**
         * Together with pageUrl, selects the page-based security check in execute; both must be
         * non-empty for that check to run.
         */
        private String pageSecurityEnv;
        private String pageUrl;
        /**
         * HashMap is Serializable, so the map goes into the intent as the "securityDesc" extra,
         * and only when it is non-null.
         */
        private HashMap<String, AhPermissionSecurityDescBean> securityDescMap;
        /**
         * Sent under WHEN_DENIED_EXTRA; true unless changed through setPopAhPermissionWhenDenied.
         */
        private boolean popAhPermissionDialogWhenDenied = true;
        /**
         * Sent as the "processNaverAskedAgain" extra on the regular request path; false by
         * default.
         */
        private boolean processNaverAskedAgain;

        public Context getContext() {
            return context;
        }

        /**
         * 设置权限说明文本
         */
        public PermissionRequestTask setRationalStr(String explain) {
            this.explain = explain;
            return this;
        }


        /**
         * 添加权限的安全描述
         * @param permission key
         * @param secDesc value
         */
        public PermissionRequestTask setSecurityDesc(String permission, AhPermissionSecurityDescBean secDesc) {
            // Empty keys and null descriptions are dropped without notice; a repeated key replaces
            // the earlier description.
            if (!TextUtils.isEmpty(permission) && secDesc != null) {
                if (this.securityDescMap == null) {
                    this.securityDescMap = new HashMap<String, AhPermissionSecurityDescBean>();
                }
                this.securityDescMap.put(permission, secDesc);
            }
            return this;
        }

        /**
         * 添加权限的安全描述
         */
        public PermissionRequestTask setSecurityDesc(HashMap<String, AhPermissionSecurityDescBean> descMap) {
            // Replaces rather than merges any descriptions added one at a time before. The map is
            // kept by reference, so later changes the caller makes reach the intent. A null map
            // keeps the current one.
            if (descMap != null) {
                this.securityDescMap = descMap;
            }
            return this;
        }

        /**
         * 设置页面环境和页面url，用于安全检查是否允许请求权限
         */
        public PermissionRequestTask setSecurityEnvParams(String pageSecurityEnv, String pageUrl) {
            // If either value is empty, execute falls back to the activity-only security check.
            this.pageSecurityEnv = pageSecurityEnv;
            this.pageUrl = pageUrl;
            return this;
        }

        public PermissionRequestTask setTaskOnPermissionGranted(Runnable runnable) {
            // Logs and rejects null with NullPointerException, unlike setTaskOnPermissionDenied,
            // which accepts null.
            if (runnable == null) {
                PermissionMonitorUtil.log("set on permission granted runnable", "failed", "runnable passed is null");
                throw new NullPointerException("permissionGrantedRunnable is null");
            }
            permissionGrantedRunnable = runnable;
            PermissionMonitorUtil.log("set on permission granted runnable", "success", "");
            return this;
        }

        /**
         * 权限不被允许的时候是否出现我们的dialog
         */
        public PermissionRequestTask setPopAhPermissionWhenDenied(boolean popAhPermissionDialogWhenDenied) {
            this.popAhPermissionDialogWhenDenied = popAhPermissionDialogWhenDenied;
            return this;
        }

        public PermissionRequestTask setTaskOnPermissionDenied(Runnable runnable) {
            // Accepts null, which clears the callback; a denial then only logs and records monitor
            // failures.
            permissionDeniedRunnable = runnable;
            PermissionMonitorUtil.log("set on permission denied runnable", "success", null);
            return this;
        }

        public PermissionRequestTask setPermissionDialogTitle(String title) {
            this.permissionDialogTitle = title;
            PermissionMonitorUtil.log("set custom dialog title: " + title, "success", null);
            return this;
        }

        public PermissionRequestTask setPermissionDialogDesc(String desc) {
            this.permissionDialogDesc = desc;
            PermissionMonitorUtil.log("set custom dialog description: " + desc, "success", null);
            return this;
        }

        /**
         * Any value other than -1 replaces the default dialog icon; passing -1 brings the default
         * back.
         */
        public PermissionRequestTask setPermissionDialogIcon(int icon) {
            this.permissionDialogIcon = icon;
            PermissionMonitorUtil.log("set custom dialog icon", "success", null);
            return this;
        }

        /**
         * True when the permission still has to be requested. The overlay permission is checked
         * through hasFloatPermission and others through checkSelfPermission, except
         * READ_PHONE_STATE on API 29 and above, which is reported as not needed even when not
         * granted. Example: an ungranted READ_PHONE_STATE gives false on API 30 and true on API
         * 28. Any exception is logged and counted as needed.
         */
        public static boolean isNeedPermission(String permission, Context context) {
            try {
                if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)) {
                    return !hasFloatPermission(context);
                }
                boolean shouldCheckPermission = ActivityCompat.checkSelfPermission(context, permission)
                  != PackageManager.PERMISSION_GRANTED;
                boolean isAtLeastQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
                // Matches by suffix, so any permission string that ends in READ_PHONE_STATE
                // counts.
                boolean isPhoneState = permission.endsWith("READ_PHONE_STATE");
                PermissionMonitorUtil.log("determine whether need to request permission", "success", "");
                // Android Q及以上不申请Phone State权限
                return shouldCheckPermission && (!isAtLeastQ || !isPhoneState);
            } catch (Exception e) {
                e.printStackTrace();
                PermissionMonitorUtil.log("determine whether need to request permission", "failed", "permission: " + permission);
            }
            return true;
        }

        /**
         * Below API 19 overlay counts as granted. API 19 to 22 query AppOpsManager through
         * reflection, and any failure reads as not granted. API 23 to 25 use canDrawOverlays
         * alone, and API 26 and up accept either canDrawOverlays or an allowed app-op mode.
         */
        private static boolean hasFloatPermission(Context context) {
            if (Build.VERSION.SDK_INT < 19) {
                return true;
            }
            if (Build.VERSION.SDK_INT < 23) {
                try {
                    // Reflection reads the APP_OPS_SERVICE name and calls checkOp, then compares
                    // the result with the MODE_ALLOWED constant read from AppOpsManager itself.
                    Class clazz = Class.forName("android.content.Context");
                    Field field = clazz.getDeclaredField("APP_OPS_SERVICE");
                    field.setAccessible(true);
                    Object obj = field.get(clazz);

                    if (!(obj instanceof String))
                        return false;
                    String str = (String) obj;
                    obj = clazz.getMethod("getSystemService", String.class).invoke(context, str);
                    clazz = Class.forName("android.app.AppOpsManager");

                    field = clazz.getDeclaredField("MODE_ALLOWED");

                    field.setAccessible(true);

                    Method method = clazz.getMethod("checkOp", int.class, int.class, String.class);

                    int result = ((Integer) method.invoke(obj, 24, Binder.getCallingUid(),
                            context.getPackageName())).intValue();

                    return result == field.getInt(clazz);
                } catch (Exception exception) {
                    return false;
                }
            } else {
                if (Build.VERSION.SDK_INT >= 26) {
                    int result;
                    // If the AppOpsManager is missing, overlay reads as not granted.
                    AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                    if (appOpsManager == null) {
                        return false;
                    }
                    result = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(),
                            context.getPackageName());
                    return Settings.canDrawOverlays(context) || result == AppOpsManager.MODE_ALLOWED;
                } else {
                    return Settings.canDrawOverlays(context);
                }
            }
        }

        /**
         * Security check before the real request. A refusal runs the denied callback if there is
         * one and never starts the request, so no result callback follows and
         * sCurrentPermissionRequestTask is left unchanged.
         */
        public void execute() {
            if (TextUtils.isEmpty(pageSecurityEnv) || TextUtils.isEmpty(pageUrl)) {
                if (PermissionSecurity.get().canRequestPermission(currentActivity, permissions)) {
                    realExecute();
                } else if (permissionDeniedRunnable != null) {
                    permissionDeniedRunnable.run();
                }
            } else {
                if (PermissionSecurity.get().canRequestPermission(currentActivity, pageSecurityEnv, pageUrl, permissions)) {
                    realExecute();
                } else if (permissionDeniedRunnable != null) {
                    permissionDeniedRunnable.run();
                }
            }
        }

        /**
         * Requests permissions with no security check. From API 23, a lone overlay permission
         * takes its own branch. Otherwise already-granted entries are filtered out: if none
         * remain, the granted callback runs at once; if some remain, AhPermissionActivity starts
         * with only those. The immediate paths skip onPermissionResult, so they record no monitor
         * success and do not call destroy.
         */
        public void realExecute() {
            StringBuilder builder = new StringBuilder("permissions requesting: ");
            for (String permission : permissions) {
                builder.append(permission).append(", ");
            }
            builder.append("SDK version: ").append(Build.VERSION.SDK_INT);
            PermissionMonitorUtil.log("permission task start executing", "success", builder.toString());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //单独处理悬浮窗权限
                if (permissions.length == 1 && permissions[0].equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                    if (!Settings.canDrawOverlays(context)) {
                        Intent intent = createAhPermissionActivityIntent(context, permissions);
                        // The task's context is an application context, and starting an activity
                        // from one needs FLAG_ACTIVITY_NEW_TASK.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Set before startActivity so the task is already in place when the result
                        // arrives.
                        sCurrentPermissionRequestTask = this;
                        context.startActivity(intent);
                    } else {
                        // Overlay already allowed: the granted callback runs directly, and no
                        // result method will follow for this task.
                        permissionGrantedRunnable.run();
                    }
                    return;
                }

                List<String> needRequestPermissions = new ArrayList<>();
                for (String permission : permissions) {
                    if (isNeedPermission(permission, context)) {
                        needRequestPermissions.add(permission);
                    }
                }

                // Example: CAMERA granted and RECORD_AUDIO missing leaves one entry, so only
                // RECORD_AUDIO goes to the activity. When nothing remains, tracking reports the
                // full original array.
                if (needRequestPermissions.size() == 0) {
                    permissionGrantedRunnable.run();
                    appPermissionGrantedTrack(permissions);
                    return;
                }

                String[] requestPermissions = needRequestPermissions.toArray(new String[0]);

                Intent intent = createAhPermissionActivityIntent(context, requestPermissions);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                if (securityDescMap != null) {
                    intent.putExtra("securityDesc", securityDescMap);
                }
                intent.putExtra("processNaverAskedAgain", processNaverAskedAgain);
                sCurrentPermissionRequestTask = this;
                context.startActivity(intent);
            } else {
                // API 18 to 22 check TBManifest.Permission.isPermissionGranted; anything older
                // always runs the granted callback.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                        && !TBManifest.Permission.isPermissionGranted(context, permissions)) {
                    if (permissionDeniedRunnable != null) {
                        permissionDeniedRunnable.run();
                    }
                    return;
                }
                permissionGrantedRunnable.run();
                appPermissionGrantedTrack(permissions);
            }
        }

        /**
         * Each intent carries the WHEN_DENIED_EXTRA flag and the permission array under
         * "permissions"; the caller adds any other extras.
         */
        private Intent createAhPermissionActivityIntent(Context context, String[] permissions) {
            Intent intent = new Intent();
            intent.setClass(context, AhPermissionActivity.class);
            intent.putExtra(WHEN_DENIED_EXTRA, popAhPermissionDialogWhenDenied);
            intent.putExtra("permissions", permissions);
            return intent;
        }
        
        /**
         * Sends one tracking event per permission and maps each to a category: camera, lbs for
         * fine or coarse location, calendar, microphone, photo for external storage, and an empty
         * string for anything else. Business params are added first, so the four fixed keys
         * overwrite any of them with the same name. Example: {CAMERA, ACCESS_FINE_LOCATION} sends
         * two events, with sys_authority set to camera and then lbs.
         */
        private void appPermissionGrantedTrack(String[] permissions) {
            for (String permission : permissions) {
                Map<String, String> paramMap = new HashMap<>();
                String type;
                if (Manifest.permission.CAMERA.equals(permission)) {
                    type = "camera";
                } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)
                        || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
                    type = "lbs";
                } else if (Manifest.permission.READ_CALENDAR.equals(permission)
                        || Manifest.permission.WRITE_CALENDAR.equals(permission)) {
                    type = "calendar";
                } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
                    type = "microphone";
                } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
                        || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                    type = "photo";
                } else {
                    type = "";
                }
                // A failure while copying business params is caught, and the event is still sent
                // with the fixed keys.
                try {
                    if (getConfig().getBizExtensions() != null) {
                        paramMap.putAll(getConfig().getBizExtensions());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                paramMap.put("sys_authority", type);
                paramMap.put("spm-cnt", getConfig().getSpm());
                paramMap.put("logkey", getConfig().getLogkey());
                paramMap.put("ev_ct", getConfig().getEvct());
                UserTrackHelper.custom(getConfig().getSpmb(), "", "", "", paramMap);
            }
        }

        /**
         * Runs at most one callback, chosen by the overall granted flag, then records success or
         * failure per permission through PermissionMonitorUtil. On the denied path each entry is
         * judged on its own, so a partial grant records success for the granted ones, and
         * grantResults must be at least as long as permissions there. destroy runs last, so the
         * callbacks still see a complete task.
         */
        void onPermissionResult(boolean granted, String permissions[], int[] grantResults) {
            if (granted) {
                if (permissionGrantedRunnable != null) {
                    permissionGrantedRunnable.run();
                    PermissionMonitorUtil.log("permission on granted runnable executed", "success", null);
                }
                for (String permission : permissions) {
                    Map<String, String> params = new HashMap<>();
                    params.put("topActivity", topActivityName);
                    params.put("permission", permission);
                    PermissionMonitorUtil.commitSuccess(params);
                    PermissionMonitorUtil.log("permission granted", "permission: " + permission, null);
                }
                // Only the granted path sends grant tracking, and it covers every permission in
                // the result.
                appPermissionGrantedTrack(permissions);
            } else {
                if (permissionDeniedRunnable != null) {
                    permissionDeniedRunnable.run();
                    PermissionMonitorUtil.log("permission on denied runnable executed", "success", null);
                }
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    Map<String, String> params = new HashMap<>();
                    params.put("topActivity", topActivityName);
                    params.put("permission", permission);
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        PermissionMonitorUtil.commitSuccess(params);
                        PermissionMonitorUtil.log("permission granted", "permission: " + permission, null);
                    } else {
                        PermissionMonitorUtil.commitFail(params);
                        PermissionMonitorUtil.log("permission denied", "permission: " + permission, null);
                    }
                }
            }
            destroy();
        }

        /**
         * Drops the context and callbacks; AhPermissionUtil's result methods clear the static
         * slot, not this method.
         */
        private void destroy() {
            context = null;
            permissionGrantedRunnable = null;
            permissionDeniedRunnable = null;
        }
    }

    /**
     * Builds an AhPermissionDialog for each permission group, with a default title, a description
     * that names the app, and an icon. A non-empty title or description and an icon other than -1
     * on the waiting task override those defaults, so overrides apply only while a task is set in
     * sCurrentPermissionRequestTask.
     */
    static class DefaultPermissionDialogFactory implements IPermissionDialogFactory {

        /**
         * Private constructor; only the enclosing class creates the single default instance.
         */
        private DefaultPermissionDialogFactory() {
        }

        @Override
        public Dialog create(Activity activity, String permission, DialogInterface.OnClickListener clickListener) {

            AhPermissionDialog dialog = new AhPermissionDialog(activity);
            // An app with no label resource, or any failure while looking it up, leaves the name
            // empty so the descriptions can still be built.
            String appName = "";
            try {
                ApplicationInfo applicationInfo = activity.getApplicationInfo();
                int stringId = applicationInfo.labelRes;
                appName = stringId == 0 ? "" :activity.getString(stringId);
                PermissionMonitorUtil.log("get app name for creating default dialog", "success", "appName: " + appName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Every branch sets the same listener; only the default title, description and icon
            // differ.
            if (Manifest.permission.CAMERA.equals(permission)) {
                dialog.setOnBthClickListener(clickListener);
                dialog.setTitle(sCurrentPermissionRequestTask != null && !TextUtils.isEmpty(sCurrentPermissionRequestTask.permissionDialogTitle)
                  ? sCurrentPermissionRequestTask.permissionDialogTitle : "打开相机权限");
                if (sCurrentPermissionRequestTask != null && !TextUtils.isEmpty(sCurrentPermissionRequestTask.permissionDialogDesc)) {
                    dialog.setDescription(sCurrentPermissionRequestTask.permissionDialogDesc);
                } else {
                    dialog.setDescription("是否授权" + appName + "访问您的图片和相机");
                }
                dialog.setIcon(sCurrentPermissionRequestTask != null && sCurrentPermissionRequestTask.permissionDialogIcon != -1
                  ? sCurrentPermissionRequestTask.permissionDialogIcon : R.drawable.ah_permission_camera_icon);
                PermissionMonitorUtil.log("create default dialog", "success", "permission: " + permission);
            } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)
                    || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
                dialog.setOnBthClickListener(clickListener);
                dialog.setTitle(sCurrentPermissionRequestTask != null && !TextUtils.isEmpty(sCurrentPermissionRequestTask.permissionDialogTitle)
                        ? sCurrentPermissionRequestTask.permissionDialogTitle : "打开地理位置权限");
                if (sCurrentPermissionRequestTask != null && !TextUtils.isEmpty(sCurrentPermissionRequestTask.permissionDialogDesc)) {
                    dialog.setDescription(sCurrentPermissionRequestTask.permissionDialogDesc);
                } else {
                    dialog.setDescription("是否授权" + appName + "访问您的地理位置信息");
                }
                dialog.setIcon(sCurrentPermissionRequestTask != null && sCurrentPermissionRequestTask.permissionDialogIcon != -1
                        ? sCurrentPermissionRequestTask.permissionDialogIcon : R.drawable.ah_permission_location_icon);
                PermissionMonitorUtil.log("create default dialog", "success", "permission: " + permission);
            } else if (Manifest.permission.READ_CALENDAR.equals(permission)
                    || Manifest.permission.WRITE_CALENDAR.equals(permission)) {
                dialog.setOnBthClickListener(clickListener);
                dialog.setTitle(sCurrentPermissionRequestTask != null && !TextUtils.isEmpty(sCurrentPermissionRequestTask.permissionDialogTitle)
                        ? sCurrentPermissionRequestTask.permissionDialogTitle : "打开日历权限");
                if (sCurrentPermissionRequestTask != null && !TextUtils.isEmpty(sCurrentPermissionRequestTask.permissionDialogDesc)) {
                    dialog.setDescription(sCurrentPermissionRequestTask.permissionDialogDesc);
                } else {
                    dialog.setDescription("是否授权" + appName + "访问您的日历");
                }
                dialog.setIcon(sCurrentPermissionRequestTask != null && sCurrentPermissionRequestTask.permissionDialogIcon != -1
                        ? sCurrentPermissionRequestTask.permissionDialogIcon : R.drawable.ah_permission_calendar_icon);
                PermissionMonitorUtil.log("create default dialog", "success", "permission: " + permission);
            } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
                    || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                dialog.setOnBthClickListener(clickListener);
                dialog.setTitle(sCurrentPermissionRequestTask != null && !TextUtils.isEmpty(sCurrentPermissionRequestTask.permissionDialogTitle)
                        ? sCurrentPermissionRequestTask.permissionDialogTitle : "打开存储权限");
                if (sCurrentPermissionRequestTask != null && !TextUtils.isEmpty(sCurrentPermissionRequestTask.permissionDialogDesc)) {
                    dialog.setDescription(sCurrentPermissionRequestTask.permissionDialogDesc);
                } else {
                    dialog.setDescription("是否授权" + appName + "访问您的照片、媒体内容和文件");
                }
                dialog.setIcon(sCurrentPermissionRequestTask != null && sCurrentPermissionRequestTask.permissionDialogIcon != -1
                        ? sCurrentPermissionRequestTask.permissionDialogIcon : R.drawable.ah_permission_storage);
                PermissionMonitorUtil.log("create default dialog", "success", "permission: " + permission);
            } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
                dialog.setOnBthClickListener(clickListener);
                dialog.setTitle(sCurrentPermissionRequestTask != null && !TextUtils.isEmpty(sCurrentPermissionRequestTask.permissionDialogTitle)
                        ? sCurrentPermissionRequestTask.permissionDialogTitle : "打开录音权限");
                if (sCurrentPermissionRequestTask != null && !TextUtils.isEmpty(sCurrentPermissionRequestTask.permissionDialogDesc)) {
                    dialog.setDescription(sCurrentPermissionRequestTask.permissionDialogDesc);
                } else {
                    dialog.setDescription("是否授权" + appName + "录音");
                }
                dialog.setIcon(sCurrentPermissionRequestTask != null && sCurrentPermissionRequestTask.permissionDialogIcon != -1
                        ? sCurrentPermissionRequestTask.permissionDialogIcon : R.drawable.ah_permission_audio_record_icon);
                PermissionMonitorUtil.log("create default dialog", "success", "permission: " + permission);
            } else if (Manifest.permission.MODIFY_AUDIO_SETTINGS.equals(permission)) {
                dialog.setOnBthClickListener(clickListener);
                dialog.setTitle(sCurrentPermissionRequestTask != null && !TextUtils.isEmpty(sCurrentPermissionRequestTask.permissionDialogTitle)
                        ? sCurrentPermissionRequestTask.permissionDialogTitle : "打开声音设置权限");
                if (sCurrentPermissionRequestTask != null && !TextUtils.isEmpty(sCurrentPermissionRequestTask.permissionDialogDesc)) {
                    dialog.setDescription(sCurrentPermissionRequestTask.permissionDialogDesc);
                } else {
                    dialog.setDescription("是否授权" + appName + "修改您的声音设置");
                }
                dialog.setIcon(sCurrentPermissionRequestTask != null && sCurrentPermissionRequestTask.permissionDialogIcon != -1
                        ? sCurrentPermissionRequestTask.permissionDialogIcon : R.drawable.ah_permission_modify_audio_setting_icon);
                PermissionMonitorUtil.log("create default dialog", "success", "permission: " + permission);
            } else if (Manifest.permission.BODY_SENSORS.equals(permission)
                    || Manifest.permission.ACTIVITY_RECOGNITION.equals(permission)) {
                // Body sensors and activity recognition share one group and reuse the storage
                // icon.
                dialog.setOnBthClickListener(clickListener);
                dialog.setTitle(sCurrentPermissionRequestTask != null && !TextUtils.isEmpty(sCurrentPermissionRequestTask.permissionDialogTitle)
                        ? sCurrentPermissionRequestTask.permissionDialogTitle : "打开传感器权限");
                if (sCurrentPermissionRequestTask != null && !TextUtils.isEmpty(sCurrentPermissionRequestTask.permissionDialogDesc)) {
                    dialog.setDescription(sCurrentPermissionRequestTask.permissionDialogDesc);
                } else {
                    dialog.setDescription("是否授权" + appName + "访问您的运动传感器");
                }
                dialog.setIcon(sCurrentPermissionRequestTask != null && sCurrentPermissionRequestTask.permissionDialogIcon != -1
                        ? sCurrentPermissionRequestTask.permissionDialogIcon : R.drawable.ah_permission_storage);
                PermissionMonitorUtil.log("create default dialog", "success", "permission: " + permission);
            } else {
                // Any other permission: the description removes the "android.permission." prefix,
                // e.g. android.permission.READ_CONTACTS becomes READ_CONTACTS.
                dialog.setOnBthClickListener(clickListener);
                dialog.setTitle(sCurrentPermissionRequestTask != null && !TextUtils.isEmpty(sCurrentPermissionRequestTask.permissionDialogTitle)
                  ? sCurrentPermissionRequestTask.permissionDialogTitle : "打开权限");
                if (sCurrentPermissionRequestTask != null && !TextUtils.isEmpty(sCurrentPermissionRequestTask.permissionDialogDesc)) {
                    dialog.setDescription(sCurrentPermissionRequestTask.permissionDialogDesc);
                } else {
                    dialog.setDescription("请授予" + appName + permission.replace("android.permission.", "") + "权限以继续使用当前功能");
                }
                dialog.setIcon(sCurrentPermissionRequestTask != null && sCurrentPermissionRequestTask.permissionDialogIcon != -1
                  ? sCurrentPermissionRequestTask.permissionDialogIcon : R.drawable.ah_permission_storage);
                PermissionMonitorUtil.log("create default dialog", "success", "permission: " + permission);
            }

            return dialog;
        }
    }

    /**
     * The fields are final, but bizExtensions is kept by reference and may be null;
     * appPermissionGrantedTrack skips it when null.
     */
    public static class AppGrantedTrackConfig {

        private final String spm;
        private final String spmb;
        private final String evct;
        private final String logkey;
        private final Map<String, String> bizExtensions;

        /**
         * No argument is checked, so null strings pass straight into the tracking params.
         */
        public AppGrantedTrackConfig(String spm, String spmb, String evct, String logkey, Map<String, String> bizExtensions) {
            this.spm = spm;
            this.spmb = spmb;
            this.evct = evct;
            this.logkey = logkey;
            this.bizExtensions = bizExtensions;
        }

        public String getSpm() {
            return spm;
        }

        public String getSpmb() {
            return spmb;
        }

        public String getEvct() {
            return evct;
        }

        public String getLogkey() {
            return logkey;
        }

        public Map<String, String> getBizExtensions() {
            return bizExtensions;
        }
    }
}
