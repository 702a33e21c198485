/*
 * Static wrappers around the support library's permission calls, each fixed to the CAMERA
 * permission. They check whether it is granted, ask for it, report whether a rationale should be
 * shown, and open the app's settings page, where the user can grant it by hand.
 */
package com.alibaba.ailabs.ar.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Checks and asks for the camera permission that the AR preview needs.
 */
public class CameraPermissionHelper {
    private static final String CAMERA_PERMISSION = Manifest.permission.CAMERA;
    /**
     * Request code handed to requestPermissions; the activity's onRequestPermissionsResult gets it
     * back, so a result handler must match against 0.
     */
    private static final int CAMERA_PERMISSION_CODE = 0;

    public static boolean hasCameraPermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, CAMERA_PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestCameraPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{CAMERA_PERMISSION}, CAMERA_PERMISSION_CODE);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity) {
        // True after an earlier denial without "don't ask again"; false both before the first
        // request and after such a refusal.
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, CAMERA_PERMISSION);
    }

    /**
     * Opens this app's page in the system settings.
     */
    public static void launchPermissionSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The details-settings action needs a package: uri naming this app to know which app page
        // to show.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
