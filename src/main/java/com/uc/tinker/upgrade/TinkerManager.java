/*
 * Installs Tinker once per process and holds the ApplicationLike that the installed pieces serve.
 * The pieces are the upgrade SDK's log, load and patch reporters, patch listener, patch processor
 * and result service. initUpgrade must run before the other calls. It gives the application to
 * TinkerUpgrader and SharedPrefsHelper, and it creates the patch reporter wrapper and processor
 * that setPatchReporter, resetPatchReporter and getUpgradePatch then use. Until then,
 * getApplication and getUpgradePatch return null, and the reporter calls have no wrapper to work
 * on.
 */
package com.uc.tinker.upgrade;

import android.app.Application;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.library.TinkerLoadLibrary;
import com.tencent.tinker.lib.reporter.PatchReporter;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.TinkerLog;
import com.uc.tinker.upgrade.repoter.EventReporter;
import com.uc.tinker.upgrade.repoter.LoadReporterWrapper;
import com.uc.tinker.upgrade.repoter.PatchListenerWrapper;
import com.uc.tinker.upgrade.repoter.PatchReporterWrapper;
import com.uc.tinker.upgrade.repoter.UpgradePatchProcessorWrapper;
import com.uc.tinker.upgrade.service.UpgradePatchResultService;
import com.uc.tinker.upgrade.util.PlatformTinkerLog;
import com.uc.tinker.upgrade.util.SharedPrefsHelper;

/**
 * Installs Tinker with the upgrade SDK's reporters, listener, patch processor and result service,
 * and keeps the application they work for.
 */
public final class TinkerManager {

    private static final TinkerManager sInstance = new TinkerManager();

    /**
     * Created in initUpgrade and handed to Tinker; an outside PatchReporter is later attached to
     * this same wrapper or detached from it.
     */
    private static PatchReporterWrapper sPatchReporter;
    private static UpgradePatchProcessorWrapper sUpgradePatch;

    public ApplicationLike mApplicationLike;

    public static TinkerManager getInstance() {
        return sInstance;
    }

    public Application getApplication() {
        // Null until initUpgrade has stored the ApplicationLike.
        return mApplicationLike == null ? null : mApplicationLike.getApplication();
    }

    public static boolean installNativeLibraryABIWithoutTinkerInstalled(ApplicationLike appLike, String abi) {
        return TinkerLoadLibrary.installNativeLibraryABIWithoutTinkerInstalled(appLike, abi);
    }

    /**
     * Only the first call installs; later calls are ignored.
     */
    public static synchronized void initUpgrade(ApplicationLike appLike, UpgradeConfig config) {
        // A non-null ApplicationLike marks an install already done, so a second call returns at
        // once, whatever its arguments or config; synchronized keeps two first calls from both
        // passing this check.
        if (sInstance.mApplicationLike != null) {
            return;
        }
        sInstance.mApplicationLike = appLike;
        Application application = appLike.getApplication();
        // These static fields receive the application before Tinker is installed, so code reading
        // them from here on finds it set.
        TinkerUpgrader.getInstance().application = application;
        SharedPrefsHelper.mContext = application;
        EventReporter.init(config.subVersion, config.appVersion);

        PlatformTinkerLog log = new PlatformTinkerLog();
        // The lib's and the loader's TinkerLog are separate classes, so the same log object is
        // given to both.
        TinkerInstaller.setLogIml(log);
        com.tencent.tinker.loader.util.TinkerLog.setTinkerLogImp(log);

        sPatchReporter = new PatchReporterWrapper(application);
        sUpgradePatch = new UpgradePatchProcessorWrapper();
        // The load reporter and listener are made fresh for this install, while the patch reporter
        // and processor are also kept in static fields for the later accessors.
        TinkerInstaller.install(appLike, new LoadReporterWrapper(application), sPatchReporter,
                new PatchListenerWrapper(application), UpgradePatchResultService.class, sUpgradePatch);
        TinkerLog.i("Tinker.TinkerManager", "tinker installed");
    }

    public static void setPatchReporter(PatchReporter reporter) {
        sPatchReporter.attach(reporter);
    }

    public static void resetPatchReporter() {
        sPatchReporter.detach();
    }

    public static UpgradePatchProcessorWrapper getUpgradePatch() {
        return sUpgradePatch;
    }
}
