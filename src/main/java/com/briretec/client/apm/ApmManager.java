/*
 * Starts a monitoring SDK once, from a Builder that checks its required values. build() runs the
 * constructor, which does all the work in init on the calling thread: it sets up the report
 * service, sets process-wide monitoring constants, collects a config map and passes it to the APM
 * initiator. It then posts a task that reads the device id onto another thread. Black and white
 * page entries are written to the static PageList as soon as the builder methods are called, not
 * in build.
 */
package com.briretec.client.apm;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.alibaba.motu.tbrest.SendService;
import com.briretec.client.uitils.AHUtils;
import com.briretec.client.uitils.ThreadManager;
import com.ta.utdid2.device.DeviceInfo;
import com.taobao.selvodor.utils.AHDeviceInfoUtils;
import com.taobao.monitor.adapter.OtherAppApmInitiator;
import com.taobao.monitor.adapter.common.TBAPMConstants;
import com.taobao.monitor.impl.common.DynamicConstants;
import com.taobao.monitor.impl.common.PageVisibleAlgorithm;
import com.taobao.monitor.impl.processor.launcher.PageList;
import com.taobao.monitor.procedure.Header;

import java.util.HashMap;
import java.util.Map;

/**
 * @ explain apm配置
 */
public class ApmManager {

    private ApmManager(Builder builder) {
        // The instance keeps no fields; building it only triggers init.
        init(builder.application, builder.appKey, builder.ttid, builder.channel, builder.appBuild, builder.appPatch, builder.userNick);
    }

    @UiThread
    private void init(final Application application, @NonNull String appKey, String ttid, String channel, String appBuild, String appPatch, String userNick) {
        // monitor 使用 APP_KEY@android
        String newappKey = appKey + "@android";
        // 正式环境域名
        SendService.getInstance().host = "h-adashx.ut.vendor.example";
        // SDK初始化
        SendService.getInstance().init(application, newappKey, appKey, AHDeviceInfoUtils.getVersionName(), channel, userNick);

        // These three assignments change static fields, so they affect the whole process, not only
        // this manager.
        DynamicConstants.needShadowAlgorithm = true;
        TBAPMConstants.needTBExecutor = false;
        TBAPMConstants.defaultPageVisibleAlgorithm = PageVisibleAlgorithm.SHADOW;
        // monitor采集初始化
        Map<String, Object> configs = new HashMap<>();
        // appkey不加@android
        configs.put("onlineAppKey", appKey);
        configs.put("appVersion", AHDeviceInfoUtils.getVersionName());
        // Optional values are put only when non-empty, so a null or "" leaves the key absent
        // instead of mapping to an empty value.
        if (!TextUtils.isEmpty(appBuild)) {
            configs.put("appBuild", appBuild);
        }
        // Records the name of the process init runs in.
        configs.put("process", AHUtils.getProcessName(application.getApplicationContext()));

        if (!TextUtils.isEmpty(ttid)) {
            configs.put("ttid", ttid);
        }
        if (!TextUtils.isEmpty(channel)) {
            configs.put("channel", channel);
        }
        if (!TextUtils.isEmpty(appPatch)) {
            configs.put("appPatch", appPatch);
        }
        // 默认关闭pageSpeed与datahub采集
        configs.put("needApmSpeed", Boolean.FALSE);
        configs.put("needDatahub", Boolean.FALSE);
        new OtherAppApmInitiator()
                .init(application, configs);

        // The device id is read off the calling thread; until the task runs, Header.utdid keeps
        // whatever value it had before.
        ThreadManager.post(1, new Runnable() {
            @Override
            public void run() {
                // 提前获取utdid,供monitor采集字段使用
                Header.utdid = DeviceInfo.getDevice(application).getDeviceId();
            }
        });
    }

    public static class Builder {

        private Application application;
        private String appKey;
        private String ttid;
        private String channel;
        private String appBuild;
        private String appPatch;
        private String userNick;

        /**
         * Application and appKey are required but are checked only when build is called.
         */
        public Builder(Application application, @NonNull String appKey) {
            this.application = application;
            this.appKey = appKey;
        }

        public Builder setTTID(String ttid) {
            this.ttid = ttid;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setAppBuild(String appBuild) {
            this.appBuild = appBuild;
            return this;
        }

        public Builder setAppPatch(String appPatch) {
            this.appPatch = appPatch;
            return this;
        }

        public Builder setUserNick(String userNick) {
            this.userNick = userNick;
            return this;
        }

        /**
         * Changes the static PageList immediately, even if build is never called or throws.
         */
        public Builder addBlackPage(String pageName) {
            PageList.addBlackPage(pageName);
            return this;
        }

        public Builder addWhitePage(String pageName) {
            PageList.addWhitePage(pageName);
            return this;
        }

        public ApmManager build() {
            // Application is checked before appKey, so if both are invalid the message names the
            // application.
            if (application == null) {
                throw new IllegalArgumentException("apm init: application is null");
            }
            if (TextUtils.isEmpty(appKey)) {
                throw new IllegalArgumentException("apm init: appKey is empty");
            }
            return new ApmManager(this);
        }
    }
}
