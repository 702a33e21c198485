/*
 * Shows an explanation screen for one runtime permission, chosen by an int extra, and can ask for
 * that permission. onCreate reads the extras through initData and stops early when the type is 0.
 * Otherwise initView fills the title and texts for the type. If the passed-in status says the
 * permission is not granted, it shows a dialog whose confirm button starts the request. Taps on
 * the privacy row open a web page, and taps on the status row open system settings. onDestroy
 * clears the shared static activity reference in GlobalConfig.
 */
package com.taobao.selvodor.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.briretec.ahpermission.AhPermissionUtil;
import com.briretec.client.uitils.MessageUtils;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.base.InBaseActivity;
import com.taobao.alijk.in.portal.R;
import com.taobao.selvodor.utils.RoutUtils;
import com.taobao.selvodor.view.InspectionCustomDialog;
import com.taobao.diandian.util.AHLog;

/**
 * 权限详情界面
 */
public class AuthInfoActivity extends InBaseActivity implements View.OnClickListener{

    /**
     * PERMISSION_TYPE is 1 for camera and 2 for coarse location. 0 or a missing extra closes the
     * screen.
     */
    public static final String PERMISSION_STATUS = "permission_status";
    public static final String PERMISSION_TYPE = "permission_type";
    private TextView mTvPermissionLoc;
    private TextView mTvPermissionLocInfo;
    private int permissionType;
    private boolean permissionStatus;
    /**
     * Holds this activity so the anonymous dialog and permission listeners can pass it as a
     * Context, since inside them "this" is the listener object.
     */
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selvodor_inspection_auth_info);
        // Sets a placeholder title before the extras are read; initView replaces it only for types
        // 1 and 2, so any other nonzero type keeps it.
        showActionBar("");
        mContext = this;
        initData();
        // Returning here skips initView, so no views are bound and no dialog is shown while the
        // activity is finishing.
        if(permissionType == 0){
            return;
        }
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        permissionType = intent.getIntExtra(PERMISSION_TYPE, 0);
        // A missing status extra defaults to false, so the request dialog appears unless the
        // caller explicitly reports the permission as granted.
        permissionStatus = intent.getBooleanExtra(PERMISSION_STATUS, false);
        // finish() only schedules closing; onCreate checks the type before initView.
        if(permissionType == 0){
            finish();
        }
    }

    private void initView() {
        mTvPermissionLoc = (TextView) findViewById(R.id.tv_permission_loc);
        mTvPermissionLocInfo = (TextView) findViewById(R.id.tv_permission_loc_info);
        findViewById(R.id.tv_privacy).setOnClickListener(this);
        findViewById(R.id.tv_permission_status).setOnClickListener(this);
        // Any type other than 2 or 1 leaves the texts from the layout unchanged.
        if(permissionType == 2){
            showActionBar(getString(R.string.selvodor_in_auth_info_title_loc));
            mTvPermissionLoc.setText(getResources().getString(R.string.selvodor_in_auth_info_loc_que1_title));
            mTvPermissionLocInfo.setText(getResources().getString(R.string.selvodor_in_auth_info_loc_que1_content));
        }else if(permissionType == 1){
            showActionBar(getString(R.string.selvodor_in_auth_info_title_photo));
            mTvPermissionLoc.setText(getResources().getString(R.string.selvodor_in_auth_info_photo_que1_title));
            mTvPermissionLocInfo.setText(getResources().getString(R.string.selvodor_in_auth_info_photo_que1_content));
        }

        // The dialog appears only when the caller reported the permission as not granted. Any type
        // other than 2 is treated as camera in its text and request.
        if(!permissionStatus){
            // Example: with type 2 the format argument is the location title, and with type 1 or
            // any other nonzero value it is the photo title. The same choice picks the message
            // text.
            new InspectionCustomDialog.Builder(this)
                    .setTitle(String.format(getString(R.string.selvodor_in_auth_info_dialog), (permissionType == 2?getString(R.string.selvodor_in_auth_info_title_loc) : getString(R.string.selvodor_in_auth_info_title_photo))))
                    .setMessage(getString(permissionType == 2?R.string.selvodor_in_auth_info_dialog_local_content:R.string.selvodor_in_auth_info_dialog_photo_content))
                    .setRightButton(R.string.selvodor_in_auth_info_dialog_sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Requests the permission at runtime. A denial shows a toast pointing
                            // the user to system settings.
                            if(permissionType == 2){
                                // The permission name here must match the one the manage screen
                                // checks when it passes the status; otherwise the status shown and
                                // the permission requested would differ.
                                AhPermissionUtil.buildPermissionTask(mContext, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION})
                                        .setTaskOnPermissionDenied(new Runnable() {
                                            @Override
                                            public void run() {
                                                MessageUtils.showToast("请到设置中开启码上稽查的位置信息权限");
                                            }
                                        }).execute();

                            }else{
                                AhPermissionUtil.buildPermissionTask(mContext, new String[]{Manifest.permission.CAMERA}).setTaskOnPermissionDenied(new Runnable() {
                                    @Override
                                    public void run() {
                                        AHLog.Logw("ParserHelper", "Manifest.permission.CAMERA denied");
                                        MessageUtils.showToast("请到设置中开启码上稽查的摄像头权限");
                                    }
                                }).execute();
                            }
                            // Dismissed right after starting the request, without waiting for its
                            // result.
                            if (dialog != null){
                                dialog.dismiss();
                            }
                        }
                    }).setLeftButton(R.string.selvodor_in_auth_info_dialog_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel only closes the dialog; no request is made, and the screen stays open
                    // showing the texts.
                    dialog.dismiss();
                }
            }).create().show();
        }
    }

    /**
     * Left empty: a refresh tap on this screen does nothing.
     */
    @Override
    public void onRefreshBtnClicked(View view) {

    }

    @Override
    public String getPageName() {
        return "Page_DianDian_权限详情";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sets the shared field to null after the base teardown, whatever it held. Code that reads
        // GlobalConfig.activity later sees null until something assigns it again.
        GlobalConfig.activity = null;
    }

    @Override
    public void onClick(View v) {
        // Only these two views register this listener in initView, so other ids fall through with
        // no action.
        if(v.getId() == R.id.tv_privacy){
            RoutUtils.openWebPageWithoutShareIcon(this, "https://terms.alicdn.com/legal-agreement/terms/suit_bu1_other/suit_bu1_other202106211752_17284.html");
        }else if(v.getId() == R.id.tv_permission_status){
            // Opens the general settings screen, not this app's details page.
            Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
            // Launched as a new activity on top of this one, so returning from settings comes back
            // here. The shown texts are not refreshed afterwards.
            startActivity(intent);
        }
    }
}
