/*
 * Routes logs from both Tinker logging interfaces, lib and loader, to PlatformLog; v, d and i all
 * go at info level. w, e and printErrStackTrace also send a "Loge" event through
 * UpgradeMonitor.logEvent, using the tag as the category and an empty value. isPrintLog is false,
 * so that event is not printed locally.
 */
package com.uc.tinker.upgrade.util;

import com.tencent.tinker.loader.util.TinkerLog;
import com.uc.platform.base.log.PlatformLog;
import com.uc.tinker.upgrade.stat.UpgradeMonitor;

import java.util.Arrays;

public final class PlatformTinkerLog implements com.tencent.tinker.lib.util.TinkerLog.TinkerLogImp, TinkerLog.TinkerLogImp {

    @Override
    public final void v(String tag, String msg, Object... objects) {
        PlatformLog.i(tag, msg, objects);
    }

    @Override
    public final void d(String tag, String msg, Object... objects) {
        PlatformLog.i(tag, msg, objects);
    }

    @Override
    public final void i(String tag, String msg, Object... objects) {
        PlatformLog.i(tag, msg, objects);
    }

    @Override
    public final void w(String tag, String msg, Object... objects) {
        PlatformLog.w(tag, msg, objects);
        // Example: msg "load" with objects [1, "a"] becomes the event label "load|[1, a]".
        UpgradeMonitor.logEvent("Loge", tag, "", msg + "|" + Arrays.toString(objects), null, false);
    }

    @Override
    public final void e(String tag, String msg, Object... objects) {
        PlatformLog.e(tag, msg, objects);
        UpgradeMonitor.logEvent("Loge", tag, "", msg + "|" + Arrays.toString(objects), null, false);
    }

    @Override
    public final void printErrStackTrace(String tag, Throwable thr, String format, Object... args) {
        PlatformLog.printErrStackTrace(tag, thr, format, args);
        // With a null thr the label is just ""; otherwise it is the throwable's message, then "|",
        // then the args, and format is left out.
        UpgradeMonitor.logEvent("Loge", tag, "", thr == null ? "" : thr.getMessage() + "|" + Arrays.toString(args), null, false);
    }
}
