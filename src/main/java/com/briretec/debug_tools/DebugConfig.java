/*
 * Settings for the debug tools, gathered through Builder and read back through getters. They cover
 * which environment choices to show, a debug flag, and the providers for CMS data, business
 * environment updates, tool features and logging. build copies the builder's fields into a new
 * DebugConfig. Any field never set stays null, false or 0.
 */
package com.briretec.debug_tools;

import androidx.annotation.ArrayRes;

import com.briretec.debug_tools.bean.EnvBean;
import com.briretec.debug_tools.provider.ICMSDebugProvider;
import com.briretec.debug_tools.provider.IDebugToolsProvider;
import com.briretec.debug_tools.provider.IEnvBizSetProvider;
import com.briretec.debug_tools.provider.IEnvSetListener;
import com.briretec.debug_tools.provider.ILogProvider;

import java.util.ArrayList;
import java.util.List;

public class DebugConfig {

    // 业务环境资源id
    private int bizEnvRes;
    // 是否展示交易安全非否环境
    private boolean showSecureSet;
    // 是否展示uPaas环境
    private boolean showUpaasSet;
    // cms 提供者
    private ICMSDebugProvider icmsDebugProvider;
    // 业务环境更新提供者
    private IEnvBizSetProvider iEnvBizSetProvider;
    // debug tools 提供者
    private IDebugToolsProvider iDebugToolsProvider;
    // 日志提供组件
    private ILogProvider iLogProvider;

    /**
     * DebugTools.initConfig copies this into its static isDebug.
     */
    private boolean isDebug;
    /**
     * This is the same list object the builder filled, not a copy. addEnvSet calls made on the
     * builder after build also appear here.
     */
    private List<EnvBean> envBeans;

    /**
     * Copies every builder field, so the builder can still be used afterwards.
     */
    private DebugConfig(Builder builder) {
        bizEnvRes = builder.bizEnvRes;
        showSecureSet = builder.showSecureSet;
        showUpaasSet = builder.showUpaasSet;
        icmsDebugProvider = builder.icmsDebugProvider;
        iEnvBizSetProvider = builder.iEnvBizSetProvider;
        iDebugToolsProvider = builder.iDebugToolsProvider;
        iLogProvider = builder.iLogProvider;
        isDebug = builder.isDebug;
        envBeans = builder.envBeans;
    }

    /**
     * Returns 0 if setBizEnvRes was never called.
     */
    public int getEnvBizRes() {
        return bizEnvRes;
    }

    public List<EnvBean> getEnvBeans() {
        return envBeans;
    }

    public boolean isShowSecureSet() {
        return showSecureSet;
    }

    public boolean isShowUpaasSet() {
        return showUpaasSet;
    }

    public boolean isDebug() {
        return isDebug;
    }

    /**
     * Null unless the matching builder setter was called, as with the other provider getters.
     */
    public ICMSDebugProvider getCmsDebugProvider() {
        return icmsDebugProvider;
    }

    public IEnvBizSetProvider getEnvBizSetProvider() {
        return iEnvBizSetProvider;
    }

    public IDebugToolsProvider getDebugToolsProvider() {
        return iDebugToolsProvider;
    }

    public ILogProvider getLogProvider() {
        return iLogProvider;
    }

    /**
     * Each setter returns the builder so calls can be chained. build may be called more than once,
     * and every result shares the builder's environment list.
     */
    public static class Builder {

        // 业务环境资源id
        private int bizEnvRes;
        // 是否展示交易安全非否环境
        private boolean showSecureSet;
        // 是否展示uPass环境
        private boolean showUpaasSet;
        // cms 提供者
        private ICMSDebugProvider icmsDebugProvider;
        // 业务环境更新提供者
        private IEnvBizSetProvider iEnvBizSetProvider;
        // debug tools 提供者
        private IDebugToolsProvider iDebugToolsProvider;

        private ILogProvider iLogProvider;

        private boolean isDebug;
        /**
         * Starts empty rather than null and is never reassigned, so getEnvBeans never returns
         * null.
         */
        private List<EnvBean> envBeans = new ArrayList();

        /**
         * Each call creates a new DebugConfig from the builder's current values.
         */
        public DebugConfig build() {
            return new DebugConfig(this);
        }

        /**
         * Expects an array resource id, as the annotation marks it.
         */
        public Builder setBizEnvRes(@ArrayRes int bizEnvRes) {
            this.bizEnvRes = bizEnvRes;
            return this;
        }

        public Builder showSecureEnvSet(boolean showSecureSet) {
            this.showSecureSet = showSecureSet;
            return this;
        }

        public Builder showUpaasSet(boolean showUpaasSet) {
            this.showUpaasSet = showUpaasSet;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.isDebug = debug;
            return this;
        }

        /**
         * Adds one environment group per call, in call order. Adding the same name twice gives two
         * entries.
         */
        public Builder addEnvSet(String groupName, int groupNameRes, IEnvSetListener iEnvSetListener) {
            envBeans.add(new EnvBean(groupName, groupNameRes, iEnvSetListener));
            return this;
        }

        public Builder setCmsProvider(ICMSDebugProvider icmsDebugProvider) {
            this.icmsDebugProvider = icmsDebugProvider;
            return this;
        }

        public Builder setEnvBizSetProvider(IEnvBizSetProvider iEnvBizSetProvider) {
            this.iEnvBizSetProvider = iEnvBizSetProvider;
            return this;
        }

        public Builder setDebugToolsProvider(IDebugToolsProvider iDebugToolsProvider) {
            this.iDebugToolsProvider = iDebugToolsProvider;
            return this;
        }

        public Builder setLogProvider(ILogProvider iLogProvider) {
            this.iLogProvider = iLogProvider;
            return this;
        }
    }
}
