/*
 * Static initializers for the app's base services, each taking the Application: storage and
 * provider registration, crash reporting, the mobile platform with its stat, app-info and
 * security-guard services, the security guard on its own, user tracking, and the network request
 * layer. Version, build sequence and ttid strings come from AppConfig and GlobalConfig. The class
 * holds no state, and the order in which these methods run is left to the caller. initMtop can
 * change GlobalConfig.APP_ENVIRONMENT, which other code may read later.
 */
package com.briretec.inspect.boot;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.briretec.boottask.BootLogger;
import com.briretec.client.ahstorage.AHBaseStorage;
import com.briretec.client.config.AHProviderContainer;
import com.briretec.client.config.provider.ILoginProvider;
import com.briretec.client.config.provider.IRouterProvider;
import com.briretec.client.config.provider.IUserInfoProvider;
import com.briretec.client.crashreporter.CrashReporterManager;
import com.briretec.client.usertrack.AHUserTrack;
import com.briretec.debug_tools.tools.DeveloperManager;
import com.briretec.inspect.login.InspectionUserProvider;
import com.briretec.inspect.runtime.IRuntimeService;
import com.briretec.inspect.runtime.RuntimeServiceImpl;
import com.briretec.inspect.utils.EnvUtils;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.reslocator.Util;
import com.uc.mtop.MtopHelper;
import com.uc.platform.base.MobilePlatform;
import com.uc.platform.base.service.apkinfo.IApkInfoService;
import com.uc.platform.base.service.encrypt.ISecurityGuardService;
import com.uc.platform.base.service.stat.IStatService;
import com.uc.platform.base.service.stat.StatMapBuilder;
import com.ut.mini.IUTApplication;
import com.ut.mini.UTAnalytics;
import com.ut.mini.core.sign.IUTRequestAuthentication;
import com.ut.mini.core.sign.UTSecuritySDKRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;
import com.ut.mini.extend.WindvaneExtend;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;

public class BaseInit {
    private static final String TAG = "BaseInit";

    /**
     * Storage is initialized first, then implementations are registered by interface in
     * AHProviderContainer; one InspectionUserProvider instance serves both the login and the
     * user-info interfaces, so both lookups return the same object.
     */
    public static void initAHhBase(Application application) {
        AHBaseStorage.getInstance().init(application);
        AHProviderContainer.getInstance().register(IRuntimeService.class, new RuntimeServiceImpl());
        InspectionUserProvider userProvider = new InspectionUserProvider();
        AHProviderContainer.getInstance().register(ILoginProvider.class, userProvider);
        AHProviderContainer.getInstance().register(IUserInfoProvider.class, userProvider);
        // Util::getIntent is supplied as a method reference, so IRouterProvider must have a single
        // abstract method with a matching signature.
        AHProviderContainer.getInstance().register(IRouterProvider.class, Util::getIntent);
    }

    public static void initCrashSdk(Application application) {
        // Receives the full ttid from AppConfig.getTtid, not the prefix kept in
        // GlobalConfig.sTTID.
        CrashReporterManager.init(application, GlobalConfig.getAppKey(), AppConfig.getTtid(),
                AppConfig.getAppVersion());
    }

    public static void initFramework(Application application) {
        // Three service implementations are set on one builder, and MobilePlatform.init runs once
        // at the end; the security guard initializer runs before that call.
        MobilePlatform.Builder builder = new MobilePlatform.Builder(application);
        builder.statService((String eventId, String eventCategory, String eventSub, String arg1,
                             boolean visible, @Nullable StatMapBuilder statMapBuilder) -> {
            // A caller may pass no map, so a fresh builder is created to carry the category and
            // sub fields.
            if (statMapBuilder == null) {
                statMapBuilder = StatMapBuilder.newInstance();
            }
            statMapBuilder.put("ev_ct", eventCategory);
            statMapBuilder.put("ev_sub", eventSub);
            // eventId must be a decimal integer string, e.g. "2101" gives event id 2101;
            // Integer.valueOf throws NumberFormatException otherwise, and that happens outside the
            // try below, so it reaches the caller of the stat service.
            UTOriginalCustomHitBuilder utDog = new UTOriginalCustomHitBuilder("",
                    Integer.valueOf(eventId), arg1, "", "", statMapBuilder.build());
            try {
                UTAnalytics.getInstance().getDefaultTracker().send(utDog.build());
            } catch (Throwable e) {

            }
        });
        // Version data is read from GlobalConfig on every call, while the pfid and prd answers are
        // constants.
        builder.apkInfoService(new IApkInfoService() {
            @Override
            public String getAppBuildSequence() {
                return GlobalConfig.getBuildSequence();
            }

            @Override
            public String getAppVersionName() {
                return GlobalConfig.getVersion();
            }

            @Override
            public String getAppSubversion() {
                return GlobalConfig.getAppSubversion();
            }

            @Override
            public String getAppPfid() {
                return "10000";
            }

            @Override
            public String getAppPrd() {
                return "briretec";
            }
        });
        // A SecException is printed and startup continues; the secure-number service below is
        // registered either way.
        try {
            SecurityGuardManager.getInitializer().initialize(application);
        } catch (SecException e) {
            e.printStackTrace();
        }
        builder.securityGuardService(new ISecurityGuardService() {
            @Override
            public String getSecureNo() {
                // The answer follows DeveloperManager's debug-secure setting at the moment of each
                // call, so changing that setting takes effect without rebuilding the platform.
                if (DeveloperManager.getInstance().isDebugSecureNo()) {
                    return "13401";
                } else {
                    return "13400";
                }
            }
        });

        MobilePlatform.init(builder.build());
    }

    /**
     * Runs the same initializer as initFramework, logging its result or the exception through
     * BootLogger instead of throwing.
     */
    public static void initSecurityGuard(Application application) {
        try {
            BootLogger.i(TAG, "initSecurityGuard initResult: "
                    + SecurityGuardManager.getInitializer().initialize(application));
        } catch (SecException e) {
            e.printStackTrace();
            BootLogger.i(TAG, "initSecurityGuard exception: " + e.toString());
        }
    }

    public static void initUT(Application application) {
        // Registers user tracking under a fixed app name with an empty extra-parameter map and an
        // IUTApplication whose answers, apart from the version, are constants.
        AHUserTrack.getInstance().init(application,
                "briretec_inspection", new HashMap<>(), new IUTApplication() {
                    @Override
                    public String getUTAppVersion() {
                        // The version name is looked up from the package manager for this package;
                        // if the package is not found the stack trace is printed and an empty
                        // string is returned.
                        PackageManager packageManager = application.getPackageManager();
                        String utAppVersion = "";
                        try {
                            PackageInfo packageInfo = packageManager.getPackageInfo(
                                    application.getPackageName(), 0);
                            utAppVersion = packageInfo.versionName;
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        return utAppVersion;
                    }

                    @Override
                    public String getUTChannel() {
                        return "default";
                    }

                    @Override
                    public boolean isUTLogEnable() {
                        return true;
                    }

                    @Override
                    public boolean isUTCrashHandlerDisable() {
                        // The tracker is told its crash handler is disabled, and
                        // getUTCrashCraughtListener supplies no listener.
                        return true;
                    }

                    @Override
                    public boolean isAliyunOsSystem() {
                        return false;
                    }

                    @Override
                    public IUTCrashCaughtListner getUTCrashCraughtListener() {
                        return null;
                    }

                    @Override
                    public IUTRequestAuthentication getUTRequestAuthInstance() {
                        // Each call builds a new authentication object from the app key.
                        return new UTSecuritySDKRequestAuthentication(GlobalConfig.getAppKey());
                    }
                });
        UTAnalytics.setDisableWindvane(false);
        WindvaneExtend.registerWindvane(false);
        if (!GlobalConfig.isDebug()) {
            TextUtils.equals(AppConfig.getBizEnv(), "release");
        }
    }

    public static void initMtop(Application application) {

        // Composed as version name, underscore, build sequence, e.g. "3.2.0" and "105" give
        // "3.2.0_105".
        String version = AppConfig.getAppVersion() + "_" + AppConfig.getBuildSequence();
        String ttid = AppConfig.getTtid();

        MtopHelper.init(application, version, ttid);

        if (GlobalConfig.isDebug()) {
            MtopHelper.configureLogging();
        }
        // In the pre environment the request layer switches to its prepare environment and
        // GlobalConfig.APP_ENVIRONMENT is set to PREVIEW, which other code reading that field then
        // sees.
        if (EnvUtils.isPreEnv()) {
            MtopHelper.switchToPrepareEnv(application, true);
            GlobalConfig.APP_ENVIRONMENT = GlobalConfig.AppEnvironment.PREVIEW;
        }
        // The ttid passed to init is also registered on the created instance.
        MtopHelper.createMtop().registerTtid(ttid);
    }
}
