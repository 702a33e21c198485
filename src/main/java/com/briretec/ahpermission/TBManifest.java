package com.briretec.ahpermission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/**
 * What the installed app holds.
 */
public final class TBManifest {

    private TBManifest() {
    }

    public static final class Permission {

        private Permission() {
        }

        /**
         * True when every one of the permissions is granted to this app.
         */
        public static boolean isPermissionGranted(Context context, String[] permissions) {
            for (String permission : permissions) {
                if (context.checkPermission(permission, Process.myPid(), Process.myUid())
                        != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
    }
}
