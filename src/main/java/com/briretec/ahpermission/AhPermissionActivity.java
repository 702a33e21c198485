/*
 * onCreate chooses one of three paths: the overlay settings page when the overlay permission is
 * the only one asked, an immediate all-denied answer when the task asked for that and every
 * permission is blocked, or a system request. Every path ends by handing the result to
 * AhPermissionUtil and finishing, either at once or from the denial dialog's button. Denials go
 * through onDenied, which records each denial time before deciding on the dialog.
 */
package com.briretec.ahpermission;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.briretec.ahpermission.security.bean.AhPermissionSecurityDescBean;
import com.briretec.ahpermission.security.view.AhPermissionSecurityDescView;

import java.util.Arrays;
import java.util.Map;

/**
 * Asks the system for the permissions of the pending PermissionRequestTask and hands the answer
 * back to it. While the system asks, the reasons are shown on top. After a denial the in-app
 * dialog offers the app's settings page, unless the task turned it off. The overlay permission
 * goes through its settings page instead.
 */
public class AhPermissionActivity extends Activity {

    /**
     * The two codes keep the paths apart: the system request answers in
     * onRequestPermissionsResult, and onActivityResult acts only on the overlay code.
     */
    private static final int REQUEST_PERMISSIONS = 1;
    private static final int REQUEST_OVERLAY = 2;

    private String[] mPermissions;
    private boolean mDialogWhenDenied;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The intent must carry this array; the length check below reads it without a null check.
        mPermissions = intent.getStringArrayExtra("permissions");
        // Defaults to true, so the denial dialog shows unless the task set this extra to false.
        mDialogWhenDenied = intent.getBooleanExtra(AhPermissionUtil.WHEN_DENIED_EXTRA, true);
        // The settings page is used only when the overlay permission is asked alone; together with
        // others, it goes through the normal system request.
        if (mPermissions.length == 1 && Manifest.permission.SYSTEM_ALERT_WINDOW.equals(mPermissions[0])) {
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName())), REQUEST_OVERLAY);
            return;
        }

        // The layout with the reasons is set only on the request path, where it sits on top of the
        // system prompt.
        setContentView(R.layout.ah_permission_activity);
        @SuppressWarnings("unchecked")
        Map<String, AhPermissionSecurityDescBean> securityDesc =
                (Map<String, AhPermissionSecurityDescBean>) intent.getSerializableExtra("securityDesc");
        ((AhPermissionSecurityDescView) findViewById(R.id.ah_perm_security_desc_view))
                .setPermissions(mPermissions).setPermissionSecurityDesc(securityDesc).show();

        // The system shows no prompt for a permission the user blocked; when the task asks for it,
        // such a request is answered as denied at once.
        if (intent.getBooleanExtra("processNaverAskedAgain", false) && allNeverAskAgain()) {
            // Every entry is filled as denied, so onDenied records each one's denial time and
            // picks the first for the dialog, just as a real all-denied answer would.
            int[] denied = new int[mPermissions.length];
            Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
            onDenied(REQUEST_PERMISSIONS, mPermissions, denied);
            return;
        }
        // Each permission is marked as requested through AhPermissionUtil before the system
        // request goes out.
        for (String permission : mPermissions) {
            AhPermissionUtil.setRequestedPermission(this, permission);
        }
        ActivityCompat.requestPermissions(this, mPermissions, REQUEST_PERMISSIONS);
    }

    /**
     * True only when every permission has never-ask-again selected; one permission that can still
     * prompt makes it false.
     */
    private boolean allNeverAskAgain() {
        for (String permission : mPermissions) {
            if (!AhPermissionUtil.isNeverAskAgainSelected(this, permission)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starting from length > 0 makes an empty result, as from an interrupted request, count as
        // not granted, so it goes to onDenied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            AhPermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
            finish();
        } else {
            onDenied(requestCode, permissions, grantResults);
        }
    }

    /**
     * With results [granted, denied, denied] for camera, microphone and location, the denial time
     * is updated for microphone and location, and the dialog names microphone, the first one
     * denied.
     */
    private void onDenied(final int requestCode, final String[] permissions, final int[] grantResults) {
        String deniedPermission = null;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                AhPermissionUtil.updatePermissionDeniedTime(this, permissions[i]);
                if (deniedPermission == null) {
                    deniedPermission = permissions[i];
                }
            }
        }
        // The dialog is skipped when the task turned it off, when no entry was denied (for
        // example, empty results) or when the activity is already finishing; the result is then
        // passed back at once.
        if (!mDialogWhenDenied || deniedPermission == null || isFinishing()) {
            AhPermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
            finish();
            return;
        }
        Dialog dialog = AhPermissionUtil.createPermissionDialog(this, deniedPermission,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Only the positive button opens the app's settings page. Either button
                        // then hands back the original results and finishes, so the task gets its
                        // answer before the user comes back from settings.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.parse("package:" + getPackageName())));
                        }
                        AhPermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
                        finish();
                    }
                });
        dialog.show();
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The overlay answer is passed on as received; no grant check is made here.
        if (requestCode == REQUEST_OVERLAY) {
            AhPermissionUtil.onActivityResult(requestCode, resultCode, data);
            finish();
        }
    }
}
