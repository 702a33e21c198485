/*
 * Sets up the platform once: Builder checks the required services, fills in a system HTTP service
 * when none is given, starts the downloader, and constructing MobilePlatform hands all four
 * services to PlatformInnerAPI. init then records the built object as the process-wide instance,
 * which isInitialize reports. Because PlatformInnerAPI is set up inside the constructor, the
 * services are usable right after build(), even before init is called, while isInitialize stays
 * false until then.
 */
package com.uc.platform.base;

import android.app.Application;

import com.uc.browser.download.downloader.DownloaderFactories;
import com.uc.platform.base.log.PlatformLog;
import com.uc.platform.base.service.apkinfo.IApkInfoService;
import com.uc.platform.base.service.download.UcDownloaderInitHelper;
import com.uc.platform.base.service.encrypt.ISecurityGuardService;
import com.uc.platform.base.service.net.IHttpService;
import com.uc.platform.base.service.net.sysimpl.SysHttpService;
import com.uc.platform.base.service.stat.IStatService;

public class MobilePlatform {
    private static final String TAG = "Platform.MobilePlatform";

    /**
     * Volatile so isInitialize sees the value written under the lock without taking the lock
     * itself.
     */
    private static volatile MobilePlatform sInstance;

    /**
     * Private so only Builder.build creates instances; PlatformInnerAPI.init throws if it already
     * ran, so a second build in the same process fails here.
     */
    private MobilePlatform(Application context,
                           IStatService statService,
                           IHttpService httpService,
                           IApkInfoService apkInfoService,
                           ISecurityGuardService securityGuardService) {
        PlatformInnerAPI.init(context,
                statService,
                httpService,
                apkInfoService,
                securityGuardService);
    }

    public static MobilePlatform init(MobilePlatform mobilePlatform) {
        if (mobilePlatform == null) {
            throw new RuntimeException("MobilePlatform init, mobilePlatform should not be null.");
        }

        // The first non-null argument wins; later calls log an error and return the stored
        // instance, not their own argument.
        synchronized (MobilePlatform.class) {
            if (sInstance == null) {
                sInstance = mobilePlatform;
            } else {
                PlatformLog.e(TAG, "MobilePlatform instance is already set. this invoking will be ignored");
            }
        }

        return sInstance;
    }

    public static boolean isInitialize() {
        return sInstance != null;
    }

    /**
     * 替换日志实现，如果定制日志输出，可调用此方法
     * !!! 此方法必须在被使用前初始化
     * @param platformLogImp implementation
     */
    public static void setLogIml(PlatformLog.PlatformLogImp platformLogImp) {
        PlatformLog.setPlatformLogImp(platformLogImp);
    }

    public static class Builder {
        private final Application application;
        private IStatService statService;
        private IHttpService httpService;
        private ISecurityGuardService securityGuardService;
        private IApkInfoService apkInfoService;
        private DownloaderFactories downloadEnvironment;

        public Builder(Application application) {
            this.application = application;

            // The field is assigned before this check, but the exception still means no Builder
            // exists with a null application.
            if (application == null) {
                throw new RuntimeException("application is null!");
            }
        }

        /**
         * 统计Service，必须设置
         */
        public Builder statService(IStatService statService) {
            this.statService = statService;
            return this;
        }

        /**
         * 网络Service，未设置时使用系统urlConnection方式
         */
        public Builder httpService(IHttpService httpService) {
            // Optional; build substitutes SysHttpService when this is left unset or given null.
            this.httpService = httpService;
            return this;
        }

        /**
         * 安全相关Service，必须设置。用于加解密和签名
         */
        public Builder securityGuardService(ISecurityGuardService securityGuardService) {
            this.securityGuardService = securityGuardService;
            return this;
        }

        /**
         * APK信息相关Service，必须设置
         */
        public Builder apkInfoService(IApkInfoService apkInfoService) {
            this.apkInfoService = apkInfoService;
            return this;
        }

        /**
         * 下载内核相关
         */
        public Builder downloadEnvironment(DownloaderFactories downloadEnvironment) {
            this.downloadEnvironment = downloadEnvironment;
            return this;
        }


        /**
         * Required services are checked before anything is started, so a missing one fails without
         * touching the downloader or PlatformInnerAPI.
         */
        public MobilePlatform build() {

            if (statService == null) {
                throw new RuntimeException("platform init, statService is null");
            }

            if (securityGuardService == null) {
                throw new RuntimeException("platform init, securityGuardService is null");
            }

            if (apkInfoService == null) {
                throw new RuntimeException("platform init, apkInfoService is null");
            }

            // After this fallback every service passed on is non-null, which the ConcurrentHashMap
            // in PlatformInnerAPI requires.
            if (httpService == null) {
                PlatformLog.w(TAG, "httpServer is null, just use system urlconnection for network service!");
                httpService = new SysHttpService();
            }

            // Runs before PlatformInnerAPI is set up, with whatever downloadEnvironment was given,
            // null included.
            UcDownloaderInitHelper.init(application, downloadEnvironment);

            return new MobilePlatform(application,
                    statService,
                    httpService,
                    apkInfoService,
                    securityGuardService);
        }
    }
}
