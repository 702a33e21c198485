/*
 * Reports whether every permission passed in is currently granted to the given activity. It
 * returns true only when none of them is denied, so an empty argument list yields true. Camera and
 * coarse-location strings are also collected, without duplicates, into a local list of type codes.
 */
package com.taobao.selvodor.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 权限检查
 */

public class PermissionUtils {

    /**
     * Integer codes for permission groups; the nested annotation has source retention, so it
     * exists only at compile time.
     */
    public interface PermissionType {
        int CAMERA = 1;
        int LOCATION = 2;

        @Retention(RetentionPolicy.SOURCE)
        @interface Type {}
    }

    /**
     * 检查权限
     */
    public static boolean checkPermission(Activity context, String... permissions) {
        boolean isAllGranted = true;
        List<Integer> types = new ArrayList<>();

        for(String permission : permissions) {
            switch (permission) {
                case Manifest.permission.CAMERA:
                    if (!types.contains(PermissionType.CAMERA)) {
                        types.add(PermissionType.CAMERA);
                    }
                    break;
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                    if (!types.contains(PermissionType.LOCATION)) {
                        types.add(PermissionType.LOCATION);
                    }
                    break;
                default:
                        break;
            }

            // A single denied permission makes the result false, but the loop still visits the
            // remaining permissions.
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                isAllGranted = false;
            }
        }

        return isAllGranted;
    }
}
