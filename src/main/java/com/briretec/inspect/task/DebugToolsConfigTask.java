/*
 * Boot task that configures the debug-tools module. It builds a DebugConfig with the environment
 * array resource, the secure-env and Upaas switches and a provider, applies that config, and then
 * creates the float window with the current page-stack depth. The nested provider supplies the
 * debug menu entries, which open routes through AHRouter or show a toast. It also supplies the
 * device-info rows, which read version, ids, login data and ABI type whenever the debug tools ask
 * for them.
 */
package com.briretec.inspect.task;

import android.view.View;

import com.briretec.boottask.Task;
import com.briretec.client.global.PageStack;
import com.briretec.client.uitils.MessageUtils;
import com.briretec.debug_tools.DebugConfig;
import com.briretec.debug_tools.DebugTools;
import com.briretec.debug_tools.bean.DebugItemBean;
import com.briretec.debug_tools.bean.DeviceInfoBean;
import com.briretec.debug_tools.provider.IDebugToolsProvider;
import com.briretec.inspect.boot.AppConfig;
import com.briretec.router.core.AHRouter;
import com.selvodor.inspection.R;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.login.LoginManager;
import com.taobao.selvodor.utils.AHDeviceInfoUtils;
import com.ut.device.UTDevice;

import java.util.ArrayList;
import java.util.List;

public class DebugToolsConfigTask extends Task {

    private static final String TAG = "DebugToolsConfigTask";

    public DebugToolsConfigTask(int priority) {
        // The task name given to the base Task is "DebugToolsInitTask", not the TAG value.
        super(priority, "DebugToolsInitTask");
    }

    @Override
    public void run() {
        DebugConfig config = new DebugConfig.Builder()
                .setBizEnvRes(R.array.evn_array)
                .showSecureEnvSet(true)
                .showUpaasSet(true)
                .setDebugToolsProvider(new DebugToolsProvider())
                .build();
        // initConfig runs before initFloatWindow, so the config is already applied when the float
        // window is set up.
        DebugTools.getInstance().initConfig(config);
        DebugTools.getInstance().initFloatWindow(PageStack.getInstance().getDeep());
    }

    /**
     * Public static nested class, so it can be created without a task instance; both methods build
     * new lists on every call.
     */
    public static class DebugToolsProvider implements IDebugToolsProvider {

        @Override
        public List<DebugItemBean> configDebugItems() {
            List<DebugItemBean> debugItemBeans = new ArrayList<>();
            debugItemBeans.add(new DebugItemBean("测试页面", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Click handlers route with the clicked view's context, so navigation starts
                    // from whatever screen hosts the debug window.
                    AHRouter.open(v.getContext(), "/test/testPage");
                }
            }));
            debugItemBeans.add(new DebugItemBean("原Debug入口", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AHRouter.open(v.getContext(), "/flutter/debug/home");
                }
            }));
            debugItemBeans.add(new DebugItemBean("ShareSDK调试", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ShareSDK entry only shows a toast and changes no setting.
                    MessageUtils.showToast("ShareSDK debug 开");
                }
            }));
            return debugItemBeans;
        }

        @Override
        public List<DeviceInfoBean> configDeviceInfoItems() {
            List<DeviceInfoBean> deviceInfoBeans = new ArrayList<>();
            deviceInfoBeans.add(new DeviceInfoBean("version 版本号", AppConfig.getAppVersion()));
            deviceInfoBeans.add(new DeviceInfoBean("sub version 子版本号", AppConfig.getSubVersion()));
            deviceInfoBeans.add(new DeviceInfoBean("utdid", UTDevice.getUtdid(GlobalConfig.getApplication())));
            // Login values are read each time the list is built, so the UserId and Sid rows show
            // the login state at that moment, with Sid holding the login token.
            deviceInfoBeans.add(new DeviceInfoBean("UserId", LoginManager.getInstance().getUserId()));
            deviceInfoBeans.add(new DeviceInfoBean("Sid", LoginManager.getInstance().getLoginToken()));
            deviceInfoBeans.add(new DeviceInfoBean("ttid", AppConfig.getTtid()));
            deviceInfoBeans.add(new DeviceInfoBean("BUILD_SEQUENCE", GlobalConfig.getBuildSequence()));
            deviceInfoBeans.add(new DeviceInfoBean("imei", AHDeviceInfoUtils.getImei()));
            deviceInfoBeans.add(new DeviceInfoBean("AndroidId", AHDeviceInfoUtils.getAndroidId()));
            // Rows appear in the order they are added.
            deviceInfoBeans.add(new DeviceInfoBean("包体类型（32位 Or 64位）：", GlobalConfig.getApkAbiTypeStr()));
            return deviceInfoBeans;
        }

    }

}
