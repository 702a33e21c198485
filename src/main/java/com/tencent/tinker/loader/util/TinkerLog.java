/*
 * Static relay for warning logs that forwards each call to whichever TinkerLogImp was last set,
 * and drops the message while none is set.
 */
package com.tencent.tinker.loader.util;

public class TinkerLog {

    public interface TinkerLogImp {
        void w(String tag, String msg, Object... objects);
    }

    private static TinkerLogImp tinkerLogImp;

    public static void setTinkerLogImp(TinkerLogImp imp) {
        tinkerLogImp = imp;
    }

    public static void w(String tag, String msg, Object... objects) {
        // With no implementation installed the call does nothing, so logging before setup is lost.
        if (tinkerLogImp != null) {
            tinkerLogImp.w(tag, msg, objects);
        }
    }
}
