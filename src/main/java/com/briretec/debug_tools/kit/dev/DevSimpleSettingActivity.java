/*
 * Builds a developer settings screen whose controls read and write environment flags. Two switches
 * and a spinner are backed by the DeveloperManager singleton. A CMS switch and a force-update
 * action are backed by an optional ICMSDebugProvider from the DebugTools config. Changes are
 * stored at once, and each confirmation toast says they apply after a restart. The title-bar kill
 * action does that restart by ending the process.
 */
package com.briretec.debug_tools.kit.dev;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;

import androidx.databinding.DataBindingUtil;

import com.briretec.client.base.AHBaseActivity;
import com.briretec.client.global.PageStack;
import com.briretec.client.uitils.MessageUtils;
import com.briretec.debug_tools.DebugTools;
import com.briretec.debug_tools.R;
import com.briretec.debug_tools.cms.ICMSUpdateCallback;
import com.briretec.debug_tools.databinding.AhDebugToolsActivityDevSimpleSettingsBinding;
import com.briretec.debug_tools.provider.ICMSDebugProvider;
import com.briretec.debug_tools.provider.IEnvBizSetProvider;
import com.briretec.debug_tools.tools.DeveloperManager;
import com.uc.util.base.handler.TaskScheduler;

public class DevSimpleSettingActivity extends AHBaseActivity {

    private AhDebugToolsActivityDevSimpleSettingsBinding mBinding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mBinding must be assigned before the init calls below, since each of them dereferences
        // it.
        mBinding = DataBindingUtil.setContentView(this, R.layout.ah_debug_tools_activity_dev_simple_settings);
        // The init calls are independent of each other; any section whose config is absent hides
        // its own views without affecting the others.
        initTitleBar();
        initSecureSet();
        initUpaasSet();
        initBizConfig();
        initCmsConfig();
    }

    private void initTitleBar() {
        mBinding.tvKill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishApplication();
            }
        });
    }

    private void initUpaasSet() {
        // Hiding only removes the switch from the layout; its checked state and listener are still
        // set below, so the stored value stays in sync with the view.
        if(!DebugTools.getInstance().getConfig().isShowUpaasSet()) {
            mBinding.switchUpaasTestEnv.setVisibility(View.GONE);
        }
        // setChecked runs before the listener is attached, so restoring the saved state neither
        // writes it back nor shows a toast.
        mBinding.switchUpaasTestEnv.setChecked(DeveloperManager.getInstance().isUpaasTestEvn());
        mBinding.switchUpaasTestEnv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // DeveloperManager skips the preference write when the value is unchanged, but the
                // toast is shown either way.
                DeveloperManager.getInstance().changeUpaasTestEvn(isChecked);
                MessageUtils.showToast("环境切换完成，重启应用后生效");
            }
        });
    }

    private void initSecureSet() {
        if(!DebugTools.getInstance().getConfig().isShowSecureSet()) {
            mBinding.switchDebugSecureNo.setVisibility(View.GONE);
        }
        mBinding.switchDebugSecureNo.setChecked(DeveloperManager.getInstance().isDebugSecureNo());
        mBinding.switchDebugSecureNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DeveloperManager.getInstance().changeDebugSecureNo(isChecked);
                MessageUtils.showToast("环境切换完成，重启应用后生效");
            }
        });
    }

    private void initBizConfig() {
        // getEnvBizRes is used as a string-array resource id; if it cannot be resolved, the
        // spinner is left with no adapter and no listener.
        int res = DebugTools.getInstance().getConfig().getEnvBizRes();
        try {
            // Verifies that the string-array resource exists
            getResources().getStringArray(res);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            return;
        }
        // Spinner positions equal indices into that string array, and the stored biz position is
        // treated as one of those indices.
        ArrayAdapter<CharSequence> listAdapter = ArrayAdapter.createFromResource(this, res, android.R.layout.simple_spinner_item);
        listAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mBinding.spinnerBizEvn.setAdapter(listAdapter);
        // Passing false selects the stored position without animation before the listener exists.
        mBinding.spinnerBizEvn.setSelection(DeveloperManager.getInstance().getBizEnvPosition(), false);
        mBinding.spinnerBizEvn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the stored one returns early, so only a real change is
                // saved, reported to the provider and confirmed. For example, with stored 1 and
                // the user picking 2, position 2 is saved and then onEnvChange(this, 2) is called.
                if(position == DeveloperManager.getInstance().getBizEnvPosition()) {
                    return;
                }
                DeveloperManager.getInstance().changeBizEvnPosition(position);
                // The env-biz provider is optional; with none configured the new position is still
                // saved.
                IEnvBizSetProvider provider = DebugTools.getInstance().getConfig().getEnvBizSetProvider();
                if(provider != null) {
                    provider.onEnvChange(DevSimpleSettingActivity.this, position);
                }
                MessageUtils.showToast("环境切换完成，重启应用后生效");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void initCmsConfig() {
        ICMSDebugProvider provider =  DebugTools.getInstance().getConfig().getCmsDebugProvider();
        // Without a CMS debug provider, all three CMS views are hidden and no listeners are
        // attached.
        if(provider == null) {
            mBinding.switchCmsTestEnv.setVisibility(View.GONE);
            mBinding.tvShowCmsList.setVisibility(View.GONE);
            mBinding.tvForceUpdateCms.setVisibility(View.GONE);
            return;
        }
        mBinding.switchCmsTestEnv.setChecked(provider.isCMSTestEnv());
        mBinding.switchCmsTestEnv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The provider call is handed to TaskScheduler instead of running inside the check
                // listener, and the toast is shown from that task after the switch call returns.
                TaskScheduler.execute(new Runnable() {
                    @Override
                    public void run() {
                        provider.onCMSEnvSwitch(isChecked);
                        MessageUtils.showToast("环境切换完成，重启应用后生效");
                    }
                });
            }
        });
        mBinding.tvForceUpdateCms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskScheduler.execute(new Runnable() {
                    @Override
                    public void run() {
                        if(provider != null) {
                            // forceCheckUpdateAll reports through the callback: onComplete shows a
                            // success toast, and onFail shows one that includes the returned msg.
                            provider.forceCheckUpdateAll(new ICMSUpdateCallback() {
                                @Override
                                public void onComplete() {
                                    MessageUtils.showToast("CMS更新完成，重启应用后生效");
                                }

                                @Override
                                public void onFail(String code, String msg) {
                                    MessageUtils.showToast("CMS更新失败，msg=" + msg);
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    private void finishApplication(){
        // PageStack is asked to pop to "empty" first, and only then is the process ended.
        PageStack.getInstance().popTo("empty");
        killProcess();
    }

    private void killProcess() {
        try {
            // Killing the app's own pid ends it at once; any exception from either call is printed
            // and swallowed, so it does not propagate out of the click handler.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
