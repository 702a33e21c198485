/*
 * Sets up MotuCrashReporter for an Android app and pushes version details to it. Each init checks
 * its arguments and builds a ReporterConfigure whose debug flag follows the app's debuggable flag,
 * with log dumps, main-thread ANR capture and all-thread dumps on and deduplication off. It then
 * enables the reporter, registers lifecycle callbacks and calls setVersionInfo. setVersionInfo
 * sets the version on the Java side, then reaches by reflection into the reporter's internal crash
 * API so the native side gets the same values.
 */
package com.briretec.client.crashreporter;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.motu.crashreporter.CrashReporter;
import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.motu.crashreporter.Propertys;
import com.alibaba.motu.crashreporter.ReporterConfigure;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.utils.AHDeviceInfoUtils;
import com.uc.crashsdk.export.VersionInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * CrashReporter Manager
 *
 */
public class CrashReporterManager {
    /**
     * @param application Application
     * @param appKey 阿里云ApplId
     * @param channel 渠道
     */
    public static void init(Application application, @NonNull String appKey, String channel) {
        if (application == null) {
            throw new IllegalArgumentException("CrashReporter init: application is null");
        }
        if (TextUtils.isEmpty(appKey)) {
            throw new IllegalArgumentException("CrashReporter init: appKey is empty");
        }
        // Debug mode follows the manifest's debuggable flag, so a release build runs the reporter
        // with debug off.
        boolean isAppDebug = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        ReporterConfigure configure = new ReporterConfigure();
        configure.setEnableDebug(isAppDebug);
        configure.setEnableDumpSysLog(true); // 打开抓系统日志
        configure.setEnableDumpRadioLog(true); // 打开抓radio日志
        configure.setEnableDumpEventsLog(true); // 打开抓events日志
        configure.setEnableCatchANRException(true);
        configure.setEnableANRMainThreadOnly(true);
        configure.setEnableDumpAllThread(true);

        configure.enableDeduplication = false;
        // Only this init changes the report host; the four-argument init leaves the host the
        // reporter already has.
        MotuCrashReporter.getInstance().changeHost("crashreport.example");
        // The app id is appKey with "@android" appended, so "123" becomes "123@android". The
        // version passed here comes from AHDeviceInfoUtils rather than from GlobalConfig.
        MotuCrashReporter.getInstance().enable(application, appKey + "@android", appKey, AHDeviceInfoUtils.getVersionName(), channel, null , configure);

        // Version info is pushed after enable, so a non-empty GlobalConfig.getVersion() replaces
        // the version name given to enable just above.
        MotuCrashReporter.getInstance().registerLifeCallbacks(application.getApplicationContext());

        //根据GlobalConfig信息，手动向异常分析后台上报Version等信息
        setVersionInfo(GlobalConfig.getVersion(), GlobalConfig.getAppSubversion(), GlobalConfig.getBuildSequence());
    }

    /**
     * @param application Application
     * @param appKey 阿里云ApplId
     * @param channel 渠道
     * @param appVersion 版本号
     */
    public static void init(Application application, @NonNull String appKey, String channel, String appVersion) {
        if (application == null) {
            throw new IllegalArgumentException("CrashReporter init: application is null");
        }
        if (TextUtils.isEmpty(appKey)) {
            throw new IllegalArgumentException("CrashReporter init: appKey is empty");
        }
        boolean isAppDebug = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        ReporterConfigure configure = new ReporterConfigure();
        configure.setEnableDebug(isAppDebug);
        configure.setEnableDumpSysLog(true); // 打开抓系统日志
        configure.setEnableDumpRadioLog(true); // 打开抓radio日志
        configure.setEnableDumpEventsLog(true); // 打开抓events日志
        configure.setEnableCatchANRException(true);
        configure.setEnableANRMainThreadOnly(true);
        configure.setEnableDumpAllThread(true);

        configure.enableDeduplication = false;
        // Same setup as the three-argument init, except that the host is left unchanged and the
        // caller's appVersion is used both here and in setVersionInfo.
        MotuCrashReporter.getInstance().enable(application, appKey + "@android", appKey, appVersion, channel, null , configure);

        MotuCrashReporter.getInstance().registerLifeCallbacks(application.getApplicationContext());

        //手动向异常分析后台上报Version等信息
        setVersionInfo(appVersion, GlobalConfig.getAppSubversion(), GlobalConfig.getBuildSequence());
    }

    /**
     * 设置异常分析用户昵称
     *
     * @param nick 设置用户昵称
     */
    public static void setUserNick(String nick) {
        MotuCrashReporter.getInstance().setUserNick(nick);
    }

    /**
     * 设置异常分析Version
     *
     * @param version 主版本号
     * @param subVersion 子版本号
     * @param buildId 构建序列
     */
    public static void setVersionInfo(String version, String subVersion, String buildId) {
        // A null or empty value is skipped on the Java side, so it never clears a value set
        // earlier. The native update below still runs and receives "" for any null.
        if (!TextUtils.isEmpty(version)) {
            MotuCrashReporter.getInstance().setAppVersion(version);
        }
        if (!TextUtils.isEmpty(subVersion)) {
            CrashReporter.getInstance().setProperty(new Propertys.Property("APP_SUBVERSION", subVersion));
        }
        if (!TextUtils.isEmpty(buildId)) {
            CrashReporter.getInstance().setProperty(new Propertys.Property("APP_BUILD", buildId));
        }
        setNativeVersionInfo(version, subVersion, buildId);
    }

    /**
     * Reads CrashReporter's private mCatcherManager field, then that object's private mCrashApi
     * field, and calls CrashApi.updateVersionInfo on it. A missing class, field or method, or a
     * null along that chain, raises an exception that is printed and swallowed, leaving the native
     * side unchanged.
     */
    private static void setNativeVersionInfo(String version, String subVersion, String buildId) {
        try {
            Class CR = Class.forName("com.alibaba.motu.crashreporter.CrashReporter");
            Field mCatcherManagerField = CR.getDeclaredField("mCatcherManager");
            mCatcherManagerField.setAccessible(true);
            Object mCatcherManager = mCatcherManagerField.get(CrashReporter.getInstance());

            Class CM = Class.forName("com.alibaba.motu.crashreporter.CatcherManager");
            Field mCrashApiField = CM.getDeclaredField("mCrashApi");
            mCrashApiField.setAccessible(true);
            Object mCrashApi = mCrashApiField.get(mCatcherManager);

            Class ca = Class.forName("com.uc.crashsdk.export.CrashApi");
            Method updateVersionInfo = ca.getMethod("updateVersionInfo", VersionInfo.class);

            VersionInfo vi = new VersionInfo();
            // Nulls become empty strings, so the VersionInfo sent to the native side holds no null
            // fields.
            vi.mBuildId = buildId == null ? "" : buildId;
            vi.mSubVersion = subVersion == null ? "" : subVersion;
            vi.mVersion = version == null ? "" : version;
            updateVersionInfo.invoke(mCrashApi, vi);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
