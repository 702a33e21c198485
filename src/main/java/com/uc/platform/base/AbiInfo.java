package com.uc.platform.base;

import android.content.Context;
import android.os.Process;

/**
 * ABI of the running process: the size in bytes of a native pointer, 8 for a 64-bit process and
 * 4 for a 32-bit one.
 */
public final class AbiInfo {

    public static int getPointerSize(Context context) {
        return Process.is64Bit() ? 8 : 4;
    }
}
