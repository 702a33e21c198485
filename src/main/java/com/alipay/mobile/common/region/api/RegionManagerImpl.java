/*
 * Keeps the app's region state in memory and backs it with two SharedPreferences files. init must
 * run first: it stores the Context that every later preference call uses and loads the current
 * region. initAfterLoggerAvailable follows once logging works. A region change runs as
 * beginRegionChange, then optional updateCurrentRegion and setFrameworkRegionChanging(true), then
 * endRegionChange. The two middle calls throw unless a change is open. setIsSuicide writes a flag
 * and a timestamp before the process ends itself. On the next start in the main process,
 * consumeChangeRegionSuicide reads those values once and clears them.
 */
package com.alipay.mobile.common.region.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.common.logging.util.LoggingAsyncTaskExecutor;

/**
 * 作为Region状态的存储
 *
 * 设置于framework preferences,
 * - {@link #FRAMEWORK_PREFERENCES}-<br/>
 * Key:
 * - {@link #FRAMEWORK_CURRENT_REGION}-{String}, {@link #getCurrentRegion} 对应framework_current_region的值
 * - {@link #FRAMEWORK_CHANGE_REGION_SUICIDE}-{Boolean}, {@link #isBootFromChangeRegionSuicide()} 对应framework_change_region_suicide的值，表示前一次是否是切换Region时主动自杀
 *
 * 设置给default {@link android.preference.PreferenceManager#getDefaultSharedPreferences},
 * - <br/>
 * Key:
 * - {@link #REGION_CHANGE_FORCE_TO_CN}-{Boolean}, {@link #isForceToCn()} 对应change_region_force_to_cn的值，表示是否强制改回CN
 */
final class RegionManagerImpl implements RegionManager, RegionManager.Mutator {
    private Context          context;
    /**
     * True from beginRegionChange until endRegionChange; it gates updateCurrentRegion and
     * setFrameworkRegionChanging(true).
     */
    private boolean          regionChanging = false;
    private boolean          frameworkRegionChanging = false;
    /**
     * Set only in the main process, from the consumed suicide flag; it stays false everywhere
     * else.
     */
    private boolean          bootFromSuicide = false;
    /**
     * True only when init found the force-to-CN flag while the stored region was not CN.
     */
    private boolean          forceCn = false;

    @Region @Nullable
    private String           currentRegion = null;
    @Region @Nullable
    private String          previousRegion = null;
    @Region @Nullable
    private String          fromRegion     = null;
    @Region @Nullable
    private String          toRegion       = null;

    // RegionManager
    // ----------------------------------------------------------------------------------------------------------------
    @Override
    public final boolean isRegionChanging() {
        return regionChanging;
    }

    @Override
    public final boolean isFrameworkRegionChanging() {
        return frameworkRegionChanging;
    }

    @Override
    public final boolean isBootFromChangeRegionSuicide() {
        return bootFromSuicide;
    }

    @Override
    public final boolean isForceToCn() {
        return forceCn;
    }

    /**
     * @return {@link #currentRegion} or an empty string if {@link #currentRegion} is {@code null}
     */
    @SuppressLint("WrongConstant")
    @Override @NonNull
    public final String getCurrentRegion() {
        // Before init this returns the empty string.
        return currentRegion == null ? "" : currentRegion;
    }

    @Override @Nullable
    public final String getPreviousRegionSinceStart() {
        return previousRegion;
    }

    @Override @Nullable
    public final String getFromRegion() {
        return fromRegion;
    }

    @Override @Nullable
    public final String getToRegion() {
        return toRegion;
    }

    // RegionManagerImpl
    // ----------------------------------------------------------------------------------------------------------------
    public final void init(@NonNull Context context) {
        this.context = context;

        // A missing or empty stored region falls back to CN.
        String region = getPreferences(context).getString(FRAMEWORK_CURRENT_REGION, null);
        if (TextUtils.isEmpty(region)) {
            region = "CN";
        }

        final SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Example: stored US with the flag true sets forceCn and the region CN. Stored CN with the
        // flag true leaves forceCn false. Only memory changes here; initAfterLoggerAvailable
        // writes CN back.
        if (defaultPrefs.getBoolean(REGION_CHANGE_FORCE_TO_CN, false) && !"CN".equals(region)) {
            forceCn = true;
            region = "CN";
        }

        currentRegion = region;
    }

    final void initAfterLoggerAvailable() {
        TraceLogger traceLogger = LoggerFactory.getTraceLogger();
        // Only the main process consumes the flag, so other processes neither read it nor remove
        // it.
        if (LoggerFactory.getProcessInfo().isMainProcess()) {
            bootFromSuicide = consumeChangeRegionSuicide();
        }
        traceLogger.debug("RegionManagerImpl", "start: current region = " + getCurrentRegion()
            + ", boot from suicide: " + bootFromSuicide + ", forceCn: " + forceCn);

        if (forceCn) {
            SharedPreferences preferences = getPreferences(context);
            String region = preferences.getString(FRAMEWORK_CURRENT_REGION, null);
            // apply() writes in the background, so the method returns before CN reaches disk.
            preferences.edit().putString(FRAMEWORK_CURRENT_REGION, "CN").apply();

            traceLogger.debug("RegionManagerImpl", "force cn, original region: " + region);
        }
    }

    private boolean consumeChangeRegionSuicide() {
        TraceLogger traceLogger = LoggerFactory.getTraceLogger();

        SharedPreferences preferences = getPreferences(context);
        boolean has = preferences.getBoolean(FRAMEWORK_CHANGE_REGION_SUICIDE, false);
        // The flag is removed before it is checked, so it is honoured for at most one start,
        // whatever the outcome.
        preferences.edit().remove(FRAMEWORK_CHANGE_REGION_SUICIDE).apply();
        if (!has) {
            return false;
        }
        traceLogger.debug("RegionManagerImpl", "has change region suicide key");

        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing timestamp defaults to -15000. elapsedRealtime minus -15000 is then over 15000
        // whenever the clock is past zero, so it counts as a timeout.
        long start = preferences.getLong(FRAMEWORK_CHANGE_REGION_SUICIDE_TIME, -1000*15);
        preferences.edit().remove(FRAMEWORK_CHANGE_REGION_SUICIDE_TIME).apply();
        long time = SystemClock.elapsedRealtime() - start;
        traceLogger.debug("RegionManagerImpl", "change region time: " + time);

        // Example: a suicide recorded at 100000 ms and read at 108000 ms gives 8000, within the 15
        // s limit. A read at 116000 ms gives 16000, which is rejected.
        if (time > 1000 * 15) {
            traceLogger.error("RegionManagerImpl", "change region timeout: " + time);
            return false;
        }

        // Even within the time limit, the boot counts as a suicide restart only if the region
        // helper process is running.
        if (!LoggerFactory.getProcessInfo().isRegionHelperProcessExist()) {
            traceLogger.error("RegionManagerImpl", "region_helper process not exist");
            return false;
        }

        traceLogger.debug("RegionManagerImpl", "boot from change region suicide");
        return true;
    }

    @Override
    public final void updateCurrentRegion(@NonNull @Region String region) {
        final TraceLogger traceLogger = LoggerFactory.getTraceLogger();
        traceLogger.debug("RegionManagerImpl", "updateCurrentRegion() called with: region = [" + region + "]");

        // beginRegionChange must have been called first.
        if (!isRegionChanging()) {
            throw new IllegalStateException("region not changing");
        }

        if (TextUtils.isEmpty(region)) {
            throw new IllegalArgumentException("region cannot be null, should be Region.XX");
        }

        // Setting the same region is a no-op and leaves previousRegion untouched.
        if (currentRegion != null && currentRegion.equals(region)) {
            traceLogger.debug("RegionManagerImpl", "region already set: " + region);
            return;
        }

        final String oldRegion = currentRegion;
        final String oldPrevRegion = previousRegion;
        previousRegion = currentRegion;
        currentRegion  = region;

        // commit() writes to disk before returning, unlike apply(), so the new region is stored by
        // the time this method returns.
        getPreferences(context).edit().putString(FRAMEWORK_CURRENT_REGION, currentRegion).commit();

        traceLogger.debug("RegionManagerImpl", "region changed from " + oldRegion + " to " + region
                                      + ", prevRegion from " + oldPrevRegion + " to " + previousRegion);
    }

    @Override
    public final void beginRegionChange(@NonNull @Region String fromRegion, @NonNull @Region String toRegion) {
        final TraceLogger traceLogger = LoggerFactory.getTraceLogger();
        traceLogger.debug("RegionManagerImpl", "beginRegionChange() called with: fromRegion = [" + fromRegion + "], toRegion = [" + toRegion +"]");

        if (TextUtils.isEmpty(fromRegion) || TextUtils.isEmpty(toRegion)) {
            throw new IllegalArgumentException("from or to is null: " + fromRegion + ", " + toRegion);
        }

        // regionChanging is not checked first, so a second call simply replaces from and to.
        this.fromRegion = fromRegion;
        this.toRegion   = toRegion;
        this.regionChanging = true;

        traceLogger.debug("RegionManagerImpl", "begin chang region, from " + fromRegion + " to " + toRegion);
    }

    @Override
    public final void setFrameworkRegionChanging(boolean b) {
        final TraceLogger traceLogger = LoggerFactory.getTraceLogger();
        traceLogger.debug("RegionManagerImpl", "setFrameworkRegionChanging() called with: changing = [" + b + "]");

        // Only switching on needs an open change; false is accepted at any time.
        if (b && !regionChanging) {
            throw new IllegalStateException("region not changing: " + frameworkRegionChanging + ", from=" + fromRegion + ", to=" + toRegion);
        }

        final boolean from = frameworkRegionChanging;
        frameworkRegionChanging = b;

        traceLogger.debug("RegionManagerImpl", "framework region changing: from=" + from + ", to=" + b + ", region from=" + fromRegion + ", to=" + toRegion);
    }

    @Override
    public final void endRegionChange() {
        final TraceLogger traceLogger = LoggerFactory.getTraceLogger();
        traceLogger.debug("RegionManagerImpl", "endRegionChange() called");

        final String oldToRegion = toRegion;

        // frameworkRegionChanging and currentRegion are left as they are; only the change window
        // is closed.
        regionChanging = false;
        fromRegion = null;
        toRegion   = null;

        traceLogger.debug("RegionManagerImpl", "end region change, new region: " + currentRegion + ", toRegion: " + oldToRegion);

        // Asks for a fresh log strategy once the change is over; the request runs on an IO thread.
        requestLogConfig();
    }

    private void requestLogConfig() {
        // A failure to schedule the request is logged and never reaches endRegionChange's caller.
        try {
            LoggingAsyncTaskExecutor.executeIO(new Runnable() {
                @Override
                public void run() {
                    LoggerFactory.getTraceLogger().debug("RegionManagerImpl", "region change, request log config.");
                    LoggerFactory.getLogContext().queryStrategy("regionchange", true);
                }
            });
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("RegionManagerImpl", "innerLogsdkRegionProcess ex=" + t.toString());
        }
    }

    @Override
    public final void setIsSuicide(boolean b) {
        final TraceLogger traceLogger = LoggerFactory.getTraceLogger();
        traceLogger.debug("RegionManagerImpl", "set suicide: " + b);

        // The flag goes to framework_preferences and the timestamp to the default preferences, the
        // two places consumeChangeRegionSuicide reads them from.
        SharedPreferences.Editor preferences = getPreferences(context).edit();
        SharedPreferences.Editor defSp = PreferenceManager.getDefaultSharedPreferences(context).edit();

        if (b) {
            preferences.putBoolean(FRAMEWORK_CHANGE_REGION_SUICIDE, true);
            // elapsedRealtime is used because consumeChangeRegionSuicide subtracts it from the
            // same clock.
            defSp.putLong(FRAMEWORK_CHANGE_REGION_SUICIDE_TIME, SystemClock.elapsedRealtime());
        } else {
            preferences.remove(FRAMEWORK_CHANGE_REGION_SUICIDE);
            defSp.remove(FRAMEWORK_CHANGE_REGION_SUICIDE_TIME);
        }

        // Both editors commit synchronously, so the values are on disk before the process is
        // ended.
        preferences.commit();
        defSp.commit();
    }

    private static final String FRAMEWORK_PREFERENCES = "framework_preferences";
    private static final String FRAMEWORK_CURRENT_REGION = "framework_current_region";
    private static final String FRAMEWORK_CHANGE_REGION_SUICIDE = "framework_change_region_suicide";
    private static final String FRAMEWORK_CHANGE_REGION_SUICIDE_TIME = "framework_change_region_suicide_time";
    private static final String REGION_CHANGE_FORCE_TO_CN = "change_region_force_to_cn";

    private static SharedPreferences getPreferences(Context context) {
        // Every framework key lives in this private file; only the force-to-CN flag and the
        // suicide timestamp use the default preferences.
        return context.getSharedPreferences(FRAMEWORK_PREFERENCES, Context.MODE_PRIVATE);
    }

    @Override @Nullable
    public final RegionManager.Mutator mutate() {
        // The same object serves as its own Mutator, so changes made through it show up at once in
        // the RegionManager getters.
        return this;
    }

}
