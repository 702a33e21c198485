/*
 * Logs one AHMonitor entry for each decided permission call, under domain "BASE" and business
 * domain "permission_security".
 */
package com.briretec.ahpermission.security;

import com.briretec.client.monitor.AHMLog;
import com.briretec.client.monitor.AHMonitor;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports each permission call that the security check decided on.
 */
public class PermissionSecurityMonitor {

    private PermissionSecurityMonitor() {
    }

    public static void reportCallPermission(String platform, String permission, String path, String params,
                                            String result) {
        Map<String, String> extensions = new HashMap<>();
        extensions.put("platform", platform);
        extensions.put("permission", permission);
        extensions.put("path", path);
        extensions.put("params", params);
        // By the argument order PermissionMonitorUtil uses, "call_permission" is the module, the
        // result is the error code and the path is the message; all four inputs also go into the
        // extensions as given, nulls included.
        AHMonitor.log(new AHMLog("BASE", "permission_security", "call_permission", result, path, null, null, null,
                extensions));
    }
}
