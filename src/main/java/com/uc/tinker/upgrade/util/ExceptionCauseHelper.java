package com.uc.tinker.upgrade.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Texts and checks shared by the Tinker reporters.
 */
public final class ExceptionCauseHelper {

    /** Not enough free space on the data partition for a new patch. */
    public static final int ERROR_PATCH_ROM_SPACE = -21;
    /** The app's memory class is too small to patch. */
    public static final int ERROR_PATCH_MEMORY_LIMIT = -22;

    private static final int MIN_MEMORY_CLASS_MB = 45;

    /**
     * Stack trace of the throwable with its causes, "" for null.
     */
    public static String getExceptionCauseString(Throwable thr) {
        if (thr == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        thr.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /**
     * "Type:message" of the throwable and each of its causes, joined by " <- ".
     */
    public static String getCauseInfo(Throwable thr) {
        StringBuilder builder = new StringBuilder();
        for (Throwable t = thr; t != null; t = t.getCause() == t ? null : t.getCause()) {
            if (builder.length() > 0) {
                builder.append(" <- ");
            }
            builder.append(t.getClass().getName()).append(':').append(t.getMessage());
        }
        return builder.toString();
    }

    /**
     * 0 when the data partition has at least minSpaceBytes free and the memory class (MB) is
     * large enough, otherwise the error code of the failed check.
     */
    public static int checkSpaceAndMemory(long minSpaceBytes, int maxMemoryMb) {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        if (stat.getAvailableBytes() < minSpaceBytes) {
            return ERROR_PATCH_ROM_SPACE;
        }
        if (maxMemoryMb < MIN_MEMORY_CLASS_MB) {
            return ERROR_PATCH_MEMORY_LIMIT;
        }
        return 0;
    }

    /**
     * Version stored for a patch file when its download finished, "0" if none.
     */
    public static String getPatchVersion(String patchPath) {
        return SharedPrefsHelper.getStringValue("tinker_updater_sdk", patchPath, "0");
    }
}
