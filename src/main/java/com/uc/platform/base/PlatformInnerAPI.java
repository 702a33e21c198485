/*
 * Process-wide service registry created once by MobilePlatform: it keeps the Application and a map
 * from service interface to implementation, seeded with the stat, HTTP, APK info and security
 * services. Static accessors look services up through get, which creates and registers a default
 * from DefaultServiceFactory the first time an unregistered interface is asked for; register can
 * add or replace entries. Every accessor throws RuntimeException until init has run.
 */
package com.uc.platform.base;

import android.app.Application;

import androidx.annotation.Nullable;

import com.uc.platform.base.service.DefaultServiceFactory;
import com.uc.platform.base.service.IService;
import com.uc.platform.base.service.apkinfo.IApkInfoService;
import com.uc.platform.base.service.encrypt.ISecurityGuardService;
import com.uc.platform.base.service.net.IHttpService;
import com.uc.platform.base.service.stat.IStatService;
import com.uc.platform.base.service.stat.StatMapBuilder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Platform client api
 */
public class PlatformInnerAPI {

    private static final String TAG = "Platform.PlatformInnerAPI";

    private final Application application;
    /**
     * Keyed by interface class; the concurrent map lets lookups skip the lock, while default
     * creation and registration are serialized on the class lock.
     */
    private final Map<Class<?>, Object> mCache = new ConcurrentHashMap<>(4);

    /**
     * Volatile so the null checks in the accessors see the instance published by init.
     */
    private static volatile PlatformInnerAPI clientAPI;

    private PlatformInnerAPI(Application application,
                             IStatService statService,
                             IHttpService httpServer,
                             IApkInfoService apkHelper,
                             ISecurityGuardService securityGuardService) {
        this.application = application;
        mCache.put(IStatService.class, statService);
        mCache.put(IHttpService.class, httpServer);
        mCache.put(IApkInfoService.class, apkHelper);
        mCache.put(ISecurityGuardService.class, securityGuardService);
    }

    public static Application getApplication() {
        if (clientAPI == null) {
            throw new RuntimeException("you must init MobilePlatform sdk first");
        }

        return clientAPI.application;
    }

    /**
     * 获取已安装的apk相关信息
     *
     * @return the {@link IApkInfoService}
     */
    public static IApkInfoService apkInfo() {
        if (clientAPI == null) {
            throw new RuntimeException("you must init MobilePlatform sdk first");
        }
        return get(IApkInfoService.class);
    }

    /**
     * 获取http client
     */
    public static IHttpService httpClient() {
        // Needs no check of its own, because get throws the same exception when init has not run.
        return get(IHttpService.class);
    }

    /**
     * Sends a stat event through the registered IStatService with the fixed first argument "2905",
     * passing on the caller's realtime flag and optional key-value builder.
     */
    public static void statSdk(String eventId,
                               String arg1,
                               String arg2,
                               boolean realTime,
                               @Nullable StatMapBuilder kvs) {
        get(IStatService.class).statEvent("2905", eventId, arg1, arg2, realTime, kvs);
    }

    public static byte[] encrypt(byte[] data) throws Exception {
        if (clientAPI == null) {
            throw new RuntimeException("you must init MobilePlatform sdk first");
        }

        return get(ISecurityGuardService.class).encrypt(data);
    }

    public static byte[] decrypt(byte[] data) throws Exception {
        if (clientAPI == null) {
            throw new RuntimeException("you must init MobilePlatform sdk first");
        }

        return get(ISecurityGuardService.class).decrypt(data);
    }

    public static String sign(String info) throws Exception {
        if (clientAPI == null) {
            throw new RuntimeException("you must init MobilePlatform sdk first");
        }

        return get(ISecurityGuardService.class).sign(info);
    }

    /**
     * Replaces any service already stored for the class; ConcurrentHashMap throws
     * NullPointerException if service is null.
     */
    public static <T extends IService> void register(Class<T> clazz, T service) {
        if (clientAPI == null) {
            throw new RuntimeException("you must init MobilePlatform sdk first");
        }

        synchronized (PlatformInnerAPI.class) {
            clientAPI.mCache.put(clazz, service);
        }
    }

    public static <T extends IService> T get(Class<T> clazz) {

        if (clientAPI == null) {
            throw new RuntimeException("you must init MobilePlatform sdk first");
        }

        // The unchecked cast holds as long as entries are stored only under their own interface
        // class, which register's signature enforces.
        T service = (T) clientAPI.mCache.get(clazz);

        if (service == null) {

            synchronized (PlatformInnerAPI.class) {
                // Looks again under the lock so two threads missing at once create only one
                // default; register re-enters the same lock, which Java monitors allow.
                service = (T) clientAPI.mCache.get(clazz);

                if (service == null) {
                    register(clazz, DefaultServiceFactory.newInstance(clazz));
                    service = (T) clientAPI.mCache.get(clazz);
                }
            }
        }

        return service;
    }

    static PlatformInnerAPI init(Application application,
                                 IStatService statService,
                                 IHttpService httpService,
                                 IApkInfoService apkInfoService,
                                 ISecurityGuardService securityGuardService) {

        // A second init throws here, so the synchronized block below matters only when two first
        // calls race, in which case the loser returns the winner's instance.
        if (clientAPI != null) {
            throw new RuntimeException("platform clientAPI is already init");
        }

        if (clientAPI == null) {
            synchronized (PlatformInnerAPI.class) {
                if (clientAPI == null) {
                    clientAPI = new PlatformInnerAPI(application, statService, httpService, apkInfoService, securityGuardService);
                }
            }
        }

        return clientAPI;
    }
}
