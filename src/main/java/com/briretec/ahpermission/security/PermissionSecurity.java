/*
 * Decides whether a page may request a set of Android runtime permissions, using values read from
 * a remote config group. The Activity entry point works out a platform and a page identifier. The
 * four-argument check then reads the master switch, splits the URL into a path and a query part,
 * and reads the per-platform environment mode. Next it collapses the permissions into category
 * names through a lazily built map. Each category is classed as page-allowed, dev-allowed (with a
 * warning dialog), env-allowed or refused, then logged and reported to PermissionSecurityMonitor.
 * Only refusals make the check return false, and exceptions are caught and printed rather than
 * thrown.
 */
package com.briretec.ahpermission.security;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briretec.client.base.IUrlPage;
import com.briretec.client.global.PageStack;
import com.briretec.client.uitils.AHStringParseUtil;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.utils.JKOrangeConfigCenterUtil;
import com.taobao.diandian.util.AHLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PermissionSecurity {
    /**
     * Outcome strings for each permission category; they are written to the log line and passed to
     * PermissionSecurityMonitor.reportCallPermission.
     */
    public static final String RESULT_ALLOW = "allow";          //申请了权限
    public static final String RESULT_DEV_ALLOW = "dev_allow";  //未申请权限
    public static final String RESULT_ENV_ALLOW = "env_allow";  //配置允许
    public static final String RESULT_REFUSE = "refuse";        //拒绝
    /**
     * Page types an IUrlPage may report; native is substituted when a page gives none, and the
     * type is also the key looked up in the envAllow JSON.
     */
    public static final String PLATFORM_NATIVE = "native";
    public static final String PLATFORM_WEB = "web";

    //权限归并
    private static Map<String, String> permissionMap;
    /**
     * The switch, the envAllow JSON and each category's page allow list are all read under this
     * one group.
     */
    private static final String ORANGE_GROUP_KEY = "permission_security";
    private static final String ORANGE_SWITCH = "switch";
    private static final String ORANGE_ENV_ALLOW = "envAllow";
    /**
     * getActiveStatus falls back to 1, so checking is on unless the config explicitly sets 0.
     */
    public static final int SWITCH_OFF = 0;
    public static final int SWITCH_ON = 1;
    /**
     * envAllow modes: 0 skips all checking, 1 lets pages outside the allow list through but
     * reports them, 2 refuses them.
     */
    public static final int ENV_ALLOW_OFF = 0;            //不校验
    public static final int ENV_ALLOW_MONITOR = 1;        //允许
    public static final int ENV_ALLOW_BLOCK = 2;          //拒绝

    /**
     * INSTANCE is created when Holder is first loaded, which happens on the first call to get().
     */
    static class Holder {
        private static PermissionSecurity INSTANCE = new PermissionSecurity();

        private Holder() {
        }
    }

    public static PermissionSecurity get() {
        return Holder.INSTANCE;
    }

    public static final String PLATFORM_FLUTTER = "flutter";
    public static final String PLATFORM_TINYAPP = "tinyapp";

    /**
     * Only builds the permission map on its first call; canRequestPermission calls it on every
     * check, so callers need no separate setup.
     */
    public void init() {
        initPermissionMap();
    }

    public boolean canRequestPermission(Activity activity, String[] permissions) {
        // With nothing to check, the request is allowed without logging or reporting.
        if (activity == null || permissions == null) {
            return true;
        }

        try {
            String platform = null;
            String pageUrl = null;
            // Only pages implementing IUrlPage supply a type and URL; any other activity is
            // treated as native and identified by its class name.
            if (activity instanceof IUrlPage) {
                platform = ((IUrlPage) activity).getPageType();
                pageUrl = ((IUrlPage) activity).getPageUrl();
            }

            return canRequestPermission(activity,
                    TextUtils.isEmpty(platform) ? PLATFORM_NATIVE : platform,
                    TextUtils.isEmpty(pageUrl) ? activity.getClass().getName() : pageUrl,
                    permissions);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Reached only after an exception, in which case the request is allowed.
        return true;
    }

    public boolean canRequestPermission(Context context, String platform, String url, String[] permissions) {
        // Counts refused categories; the method returns true only while this stays 0.
        int refuseNum = 0;
        try {
            // Switch off or no page identifier: allow immediately, with nothing logged or
            // reported.
            if (getActiveStatus() == SWITCH_OFF
                    || TextUtils.isEmpty(url)) {
                return true;
            }

            init();

            //判断所在环境
            String[] splitArrays = splitUrlAndParams(platform, url);
            String path = splitArrays[0];
            String params = splitArrays[1];
            // An empty config gives ENV_ALLOW_MONITOR, but a JSON object lacking this platform's
            // key reads as 0 through getIntValue, which is ENV_ALLOW_OFF.
            int envAllowType = getEnvAllowType(platform);
            if (envAllowType == ENV_ALLOW_OFF) {
                return true;
            }

            //权限归并
            String[] convergenced = permissionConvergence(permissions);
            // Precedence per category: the page allow list wins, then a dev build or staging web
            // host, then the env mode. With any other mode value, result stays empty and is
            // reported without counting as a refusal.
            for (String permission : convergenced) {
                String result = "";
                if (isPageAllow(permission, path)) {
                    result = RESULT_ALLOW;
                } else if (isDev(platform, path)) {
                    result = RESULT_DEV_ALLOW;
                    // A dialog is shown for each unlisted category, so two unlisted categories
                    // produce two dialogs.
                    showDialog(context, "未申报的权限调用", "path:" + path + "\npermission:" + permission + "\n");
                } else if (envAllowType == ENV_ALLOW_MONITOR) {
                    result = RESULT_ENV_ALLOW;
                } else if (envAllowType == ENV_ALLOW_BLOCK) {
                    refuseNum++;
                    result = RESULT_REFUSE;
                }

                // Every category is logged and reported whatever its outcome, including
                // page-allowed ones.
                AHLog.Logi("PermissionSecurity", "request permission:" + permission + " " + result + " page:" + path);
                PermissionSecurityMonitor.reportCallPermission(platform, permission, path, params, result);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return refuseNum == 0;
    }

    /**
     * Needs an Activity to build the dialog; a non-Activity context falls back to the top page on
     * PageStack, and nothing is shown if none is available or it is already finishing.
     */
    private void showDialog(Context context, String title, String msg) {

        final Activity activity;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            activity = PageStack.getInstance().getTopActivity();
        }

        if (activity == null || activity.isFinishing()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setCancelable(true);
        builder.setMessage(msg
                + "\n\n请按文档进行申报，否则线上将无法使用该权限"
                + "\n如有疑问，可联系@王明");
        // Opens the documentation page in an external viewer through ACTION_VIEW, then closes the
        // dialog.
        builder.setPositiveButton("查看文档", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Uri uri = Uri.parse("https://docs.example/permission-security");
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private boolean isDev(String platform, String path) {
        // Any debug build, or any environment other than ONLINE, counts as dev for every platform.
        if (GlobalConfig.isDebug() || GlobalConfig.APP_ENVIRONMENT != GlobalConfig.AppEnvironment.ONLINE) {
            return true;
        }

        if (PLATFORM_WEB.equals(platform)) {
            Uri uri = Uri.parse("https://" + path);
            String host = uri.getHost();
            if (host != null && (host.endsWith("staging.example"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps each permission to its category and dedupes through a set, so order is not kept. For
     * example, READ_SMS, SEND_SMS and CAMERA give two entries, sms and camera. Requires
     * initPermissionMap to have run, as canRequestPermission ensures.
     */
    public String[] permissionConvergence(String[] permissions) {
        Set<String> set = new HashSet<>();
        for (String p : permissions) {
            set.add(permissionMap.get(p));
        }
        return set.toArray(new String[0]);
    }

    /**
     * Built once. Keys are manifest permission strings; values are the category names that
     * isPageAllow also uses as config keys.
     */
    private void initPermissionMap() {
        if (permissionMap == null) {
            permissionMap = new HashMap<>();
            permissionMap.put("android.permission.SEND_SMS", "sms");
            permissionMap.put("android.permission.RECEIVE_SMS", "sms");
            permissionMap.put("android.permission.READ_SMS", "sms");
            permissionMap.put("android.permission.RECEIVE_WAP_PUSH", "sms");
            permissionMap.put("android.permission.RECEIVE_MMS", "sms");
            permissionMap.put("android.permission.READ_CONTACTS", "contacts");
            permissionMap.put("android.permission.WRITE_CONTACTS", "contacts");
            permissionMap.put("android.permission.GET_ACCOUNTS", "contacts");
            permissionMap.put("android.permission.READ_CALENDAR", "calendar");
            permissionMap.put("android.permission.WRITE_CALENDAR", "calendar");
            permissionMap.put("android.permission.CAMERA", "camera");
            permissionMap.put("android.permission.ACCESS_BACKGROUND_LOCATION", "location");
            permissionMap.put("android.permission.ACCESS_COARSE_LOCATION", "location");
            permissionMap.put("android.permission.ACCESS_FINE_LOCATION", "location");
            permissionMap.put("android.permission.RECORD_AUDIO", "recordAudio");
            permissionMap.put("android.permission.READ_EXTERNAL_STORAGE", "storage");
            permissionMap.put("android.permission.WRITE_EXTERNAL_STORAGE", "storage");
        }
    }


    /**
     * The config value is a comma-separated list of page prefixes. With "a.com/x,b.com", page
     * "a.com/x/y" matches and "c.com" does not. If a category has no config value or the lookup
     * throws, every page is allowed.
     */
    private boolean isPageAllow(String permission, String page) {
        try {
            String allowPages = JKOrangeConfigCenterUtil.getInstance().getConfig(ORANGE_GROUP_KEY, permission);
            if (!TextUtils.isEmpty(allowPages)) {
                String[] lists = allowPages.split(",");
                for (String pre : lists) {
                    if (page.startsWith(pre)) {
                        return true;
                    }
                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public int getEnvAllowType(String platform) {
        try {
            // The config is a JSON object keyed by platform; for {"web":2,"native":1} and platform
            // web this returns 2 (ENV_ALLOW_BLOCK).
            String config = JKOrangeConfigCenterUtil.getInstance().getConfig(ORANGE_GROUP_KEY, ORANGE_ENV_ALLOW);
            if (!TextUtils.isEmpty(config)) {
                JSONObject json = JSON.parseObject(config);
                return json.getIntValue(platform);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Missing config or a parse failure falls back to monitoring.
        return ENV_ALLOW_MONITOR;
    }

    public int getActiveStatus() {
        String switchOn = JKOrangeConfigCenterUtil.getInstance().getConfig(ORANGE_GROUP_KEY, ORANGE_SWITCH);
        // 1 (SWITCH_ON) is passed as the default when the value is absent.
        return AHStringParseUtil.parseInt(switchOn, 1);
    }

    //a=v&b=xxx#xxx?b=d
    public static String[] splitUrlAndParams(String platform, String url) {
       // Native page identifiers are class names or paths used as-is, with no query part.
       String[] splitArrays = new String[]{url,""};
        if (platform.equals(PLATFORM_NATIVE)) {
            return splitArrays;
        }

        try {
            Pattern pattern = Pattern.compile("[&=\\?]");
            Matcher startMatch = pattern.matcher(url);
            if (startMatch.find()) {
                int index = startMatch.start();
                splitArrays[0] = url.substring(0, index);
                splitArrays[1] = url.substring(index);
            }

            // Removes the scheme from the path only, giving "a.com/p", so it compares against
            // scheme-less allow-list prefixes.
            splitArrays[0] = splitArrays[0].replace("https://", "").replace("http://", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return splitArrays;
    }
}
