/*
 * Wraps camera and storage permission requests for the scan flow. Each request runs the caller's
 * task on grant and shows a toast on denial; a separate check reads the camera grant without
 * prompting.
 */
package com.briretec.scan.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.content.PermissionChecker;

import com.briretec.ahpermission.AhPermissionUtil;
import com.briretec.client.uitils.MessageUtils;

public class ScanPermissionTool {
    public void requestCameraPermission(Activity activity, Runnable runnable) {
        // The runnable runs only if the camera is granted. On denial the toast says the camera is
        // not enabled and local images can be used instead.
        AhPermissionUtil.buildPermissionTask(activity, new String[]{Manifest.permission.CAMERA})
                .setTaskOnPermissionGranted(runnable)
                .setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                        MessageUtils.showToast("相机权限未开启，您可使用本地图片");
                    }
                })
                .execute();
    }

    public void requestAlbumPermission(Activity activity, Runnable runnable) {
        // Same flow for reading external storage; the denial toast asks the user to allow storage
        // access.
        AhPermissionUtil.buildPermissionTask(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})
                .setTaskOnPermissionGranted(runnable)
                .setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                        MessageUtils.showToast("相册权限未开启，请授权应用访问外部存储");
                    }
                })
                .execute();
    }

    public boolean checkCameraPermission(@NonNull Context context) {
        // Never prompts. PermissionChecker's app-op denial also compares unequal to GRANTED, so it
        // yields false.
        return PermissionChecker.checkSelfPermission(context, Manifest.permission.CAMERA) == PermissionChecker.PERMISSION_GRANTED;
    }
}
