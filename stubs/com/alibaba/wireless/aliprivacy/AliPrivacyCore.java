/*
 * Stand-in for the AliPrivacy SDK's core (outside code): permission states read from Android, the
 * system's app settings page, and the permission list from the config ("aliprivacy_config" in
 * Orange: permission name -> anything) or, without one, the permissions the manifest asks for.
 */
package com.alibaba.wireless.aliprivacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.alibaba.wireless.aliprivacy.adapter.IConfigAdapter;
import com.alibaba.wireless.aliprivacy.router.common.Environment;
import com.alibaba.wireless.aliprivacy.router.listener.OnOpenSettingListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds a config map that onConfigUpdate replaces whole. Permission questions are answered from
 * that map, or from the manifest while the map is empty, and states come from Android's permission
 * checks.
 */
public class AliPrivacyCore {
    private static final Map<String, String> configs = new HashMap<String, String>();

    public static void init(Context context, IConfigAdapter adapter, Object extra) {
        Environment.setAppContext(context);
        if (adapter != null) {
            adapter.onRegistered();
        }
    }

    public static synchronized void onConfigUpdate(Map<String, String> newConfigs) {
        configs.clear();
        if (newConfigs != null) {
            configs.putAll(newConfigs);
        }
    }

    public static synchronized boolean isPermissionConfiged(Context context, String permission) {
        if (!configs.isEmpty()) {
            return configs.containsKey(permission);
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String requested : info.requestedPermissions) {
                    if (requested.equals(permission)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            ApLog.e("AliPrivacyCore", e.getMessage());
        }
        return false;
    }

    /** GRANTED when all are granted; else whether the system would show a rationale. */
    public static AuthStatus getAuthStatus(Activity activity, String[] permissions) {
        if (activity == null || permissions == null || permissions.length == 0) {
            return AuthStatus.UNKNOWN;
        }
        for (String permission : permissions) {
            // Only the first permission that is not granted decides the state.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
                        ? AuthStatus.SHOULD_SHOW_RATIONALE : AuthStatus.FIRST_TIME_OR_NEVER_AGAIN;
            }
        }
        return AuthStatus.GRANTED;
    }

    public static AuthStatus getAuthStatus(Activity activity, AuthType authType) {
        return getAuthStatus(activity, authType.permissions);
    }

    public static void openAuthSettings(Context context) {
        openAuthSettings(context, null);
    }

    public static void openAuthSettings(Context context, OnOpenSettingListener listener) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            if (listener != null) {
                listener.onOpenSuccess(intent);
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onOpenFailed(e, intent);
            }
        }
    }

    /** Asks the system (from an activity) and answers the state as it stands now. */
    public static void requestAuth(Context context, String[] permissions, PermissionRequestListener listener) {
        if (context instanceof Activity) {
            // requestPermissions only starts the system dialog, so the state reported below is
            // read before the user answers.
            ActivityCompat.requestPermissions((Activity) context, permissions, 0);
        }
        if (listener != null) {
            listener.onResult(permissions, context instanceof Activity
                    ? getAuthStatus((Activity) context, permissions) : AuthStatus.UNKNOWN);
        }
    }

    public static void requestAuth(Context context, AuthType authType, AuthRequestListener listener) {
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, authType.permissions, 0);
        }
        if (listener != null) {
            listener.onResult(authType, context instanceof Activity
                    ? getAuthStatus((Activity) context, authType) : AuthStatus.UNKNOWN);
        }
    }
}
