/*
 * Profile screen that shows the user's account, unit name and app version, and routes taps on its
 * rows to a version update check, authorization management, the privacy page or a test screen. A
 * single click handler dispatches by view id, and two tap counters shared across its calls unlock
 * a hidden debug entrance outside debug builds. Logout is a separate handler that asks for
 * confirmation in a dialog before calling the login manager.
 */
package com.taobao.selvodor.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.base.InBaseActivity;
import com.taobao.alijk.in.portal.R;
import com.taobao.selvodor.login.LoginManager;
import com.taobao.selvodor.utils.InspectionDataManager;
import com.taobao.selvodor.utils.RoutUtils;
import com.taobao.selvodor.view.InspectionCustomDialog;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.update.datasource.UpdateDataSource;

@Route(path = "/portal/mine")
public class ProfileActivity extends InBaseActivity implements View.OnClickListener {

    private TextView debugEntrance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selvodor_inspection_profile);
        initView();
    }

    private void initView() {
        showActionBar(R.string.selvodor_in_portal_inspection_mine);

        setViewText(R.id.user_nick_name, InspectionDataManager.getInstance().getUserAccount());
        final String unitName = InspectionDataManager.getInstance().getUserUnitName();
        setViewText(R.id.user_company_name, unitName);
        setViewText(R.id.more_version, GlobalConfig.getVersion());

        ((RelativeLayout) findViewById(R.id.profile_checkversion)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.profile_auth_manage)).setOnClickListener(this);
        // The debug entrance always gets a click listener, but it starts visible only in debug
        // builds; otherwise it appears only after the hidden tap sequence handled in onClick.
        debugEntrance = ((TextView) findViewById(R.id.debug_entrance));
        debugEntrance.setOnClickListener(this);
        if (GlobalConfig.isDebug()) {
            debugEntrance.setVisibility(View.VISIBLE);
        }

        RelativeLayout userIdLayout = (RelativeLayout)findViewById(R.id.user_id_layout);
        // The user id row counts toward unlocking the debug entrance only in non-debug builds,
        // where the entrance starts hidden.
        if (!GlobalConfig.isDebug()) {
            userIdLayout.setOnClickListener(this);
        }

        findViewById(R.id.tv_privacy).setOnClickListener(this);
        findViewById(R.id.tv_privacy_layout).setOnClickListener(this);
    }

    /**
     * 退出当前账号
     */
    public void onLogout(View view) {
        // When the monkey switch is on, logout does nothing at all: no tracking event and no
        // dialog.
        if (GlobalConfig.MONKEY_SWITCH_ON) {
            return;
        }
        TBS.Page.ctrlClicked(CT.Button, "设置退出账号");
        new InspectionCustomDialog.Builder(this).setTitle("提示").setMessage(R.string.selvodor_in_portal_inspection_logout)
                .setRightButton(R.string.selvodor_in_portal_inspection_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 退出当前账号
                        dialog.dismiss();
                        // Logout runs only from the confirm button; the cancel button just closes
                        // the dialog.
                        LoginManager.getInstance().logout();
                    }
                }).setLeftButton(R.string.selvodor_in_portal_inspection_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();

    }

    private void gotoPrivacy() {
        // 隐私政策
        String url = "https://terms.example/legal-agreement/privacy.html";
        RoutUtils.openWebPageWithoutShareIcon(this,url);
    }

    private void onAuthManageClicked() {
        // Opens the authorization management screen with no extra arguments.
        RoutUtils.switchPanel(this, AuthManageActivity.class, null);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static activity reference held in GlobalConfig once this screen is destroyed.
        GlobalConfig.activity = null;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (v.getId() == R.id.profile_checkversion) {
            // 版本更新，直接调用三方库中的方法进行请求并且更新
            UpdateDataSource.getInstance().startUpdate(false, false);

        } else if (v.getId() == R.id.profile_auth_manage) {
            // 进入授权管理
            onAuthManageClicked();
        } else if (v.getId() == R.id.tv_privacy) {
            gotoPrivacy();
        } else if (v.getId() == R.id.debug_entrance) {
            RoutUtils.gotoTestActivity();
        } else if (viewId == R.id.user_id_layout) {
            // Taps on the user id row and on the privacy row are counted separately, and both
            // branches check the same rule, so tap order does not matter: for example, 10 taps on
            // the id row plus 11 on the privacy row shows the entrance, while 10 and 10 does not.
            showDebugClickTopCount++;
            if (showDebugClickTopCount >= 10 && showDebugClickBottomCount > 10) {
                debugEntrance.setVisibility(View.VISIBLE);
            }
        } else if (viewId == R.id.tv_privacy_layout) {
            showDebugClickBottomCount++;
            if (showDebugClickTopCount >= 10 && showDebugClickBottomCount > 10) {
                debugEntrance.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Both counters live only as long as this activity instance, so the sequence starts over
     * whenever the screen is recreated.
     */
    private int showDebugClickTopCount;
    private int showDebugClickBottomCount;

    @Override
    public String getPageName() {
        return "ProfileActivity";
    }
}
