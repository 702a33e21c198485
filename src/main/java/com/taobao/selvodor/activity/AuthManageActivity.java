/*
 * Shows whether camera and coarse location permissions are granted, one status row each, and opens
 * AuthInfoActivity when a row is tapped. Status text and color are recomputed in every onResume,
 * so returning from the detail screen or system settings refreshes them. A tap passes a type code
 * and the grant state read at tap time, and onDestroy clears the static GlobalConfig.activity.
 */
package com.taobao.selvodor.activity;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.base.InBaseActivity;
import com.taobao.alijk.in.portal.R;
import com.taobao.selvodor.utils.PermissionUtils;
import com.taobao.selvodor.utils.RoutUtils;

/**
 * 权限管理界面
 */
public class AuthManageActivity extends InBaseActivity implements View.OnClickListener{
    /**
     * These are bound in initView, which onCreate calls before onResume runs, so onResume can use
     * them without null checks.
     */
    private TextView mTvPerssionLocStatus;
    private TextView mTvPerssionPhotoStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selvodor_inspection_auth_manage);
        showActionBar(getString(R.string.selvodor_in_portal_permission_manage));
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When granted, the row shows the ok string in gray; otherwise it shows the plain status
        // string in blue.
        if(PermissionUtils.checkPermission(getActivity(), Manifest.permission.CAMERA)){
            mTvPerssionPhotoStatus.setText(getResources().getString(R.string.selvodor_in_auth_manage_status_ok));
            mTvPerssionPhotoStatus.setTextColor(getResources().getColor(R.color.selvodor_ui_color_gray_666666));
        }else{
            mTvPerssionPhotoStatus.setText(getResources().getString(R.string.selvodor_in_auth_manage_status));
            mTvPerssionPhotoStatus.setTextColor(getResources().getColor(R.color.selvodor_in_blue_20aade));
        }

        // Only coarse location is checked, so a grant of it alone marks this row ok.
        if(PermissionUtils.checkPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)){
            mTvPerssionLocStatus.setText(getResources().getString(R.string.selvodor_in_auth_manage_status_ok));
            mTvPerssionLocStatus.setTextColor(getResources().getColor(R.color.selvodor_ui_color_gray_666666));
        }else{
            mTvPerssionLocStatus.setText(getResources().getString(R.string.selvodor_in_auth_manage_status));
            mTvPerssionLocStatus.setTextColor(getResources().getColor(R.color.selvodor_in_blue_20aade));
        }
    }

    /**
     * Both rows send their clicks to onClick, which tells them apart by view id.
     */
    private void initView() {
        mTvPerssionLocStatus = (TextView) findViewById(R.id.tv_permission_loc_status);
        mTvPerssionPhotoStatus = (TextView) findViewById(R.id.tv_permission_photo_status);
        findViewById(R.id.rl_permission_loc).setOnClickListener(this);
        findViewById(R.id.rl_permission_photo).setOnClickListener(this);
    }

    @Override
    public String getPageName() {
        return "Page_ShouQuan_授权";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This is set to null unconditionally, even if another activity has since been stored
        // there.
        GlobalConfig.activity = null;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.rl_permission_loc){
            Bundle bundle = new Bundle();
            // Type 2 is location and type 1 is camera; the status is rechecked here rather than
            // read from the row text.
            bundle.putInt(AuthInfoActivity.PERMISSION_TYPE, 2);
            bundle.putBoolean(AuthInfoActivity.PERMISSION_STATUS, PermissionUtils.checkPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION));
            RoutUtils.switchPanel(this, AuthInfoActivity.class, bundle);
        }else if(v.getId() == R.id.rl_permission_photo){
            Bundle bundle = new Bundle();
            bundle.putInt(AuthInfoActivity.PERMISSION_TYPE, 1);
            bundle.putBoolean(AuthInfoActivity.PERMISSION_STATUS, PermissionUtils.checkPermission(getActivity(), Manifest.permission.CAMERA));
            RoutUtils.switchPanel(this, AuthInfoActivity.class, bundle);
        }
    }
}
