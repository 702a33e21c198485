/*
 * Copies a file from the app's assets to a destination file, logging any failure and rethrowing it
 * as an IOException that wraps the cause.
 */
package com.uc.tinker.upgrade.util;

import android.content.Context;

import com.tencent.tinker.lib.util.TinkerLog;
import com.uc.util.base.io.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetExtractor {
    private static final String TAG = "Tinker." + AssetExtractor.class.getSimpleName();

    public static void extractAsset(Context context, String srcPatchName, File dstPatchFile) throws IOException {
        InputStream is = null;
        FileOutputStream os = null;
        try {
            is = context.getAssets().open(srcPatchName);
            os = new FileOutputStream(dstPatchFile);
            if (is != null) {
                long copied = StreamUtils.copyLarge(is, os);
                if (copied > Integer.MAX_VALUE) {
                    // ignore.
                }
            }
            if (!dstPatchFile.exists()) {
                throw new IOException("patchFile " + srcPatchName + " not exist.");
            }
        } catch (Exception e) {
            TinkerLog.printErrStackTrace(TAG, e, "decompress patch file fail.");
            throw new IOException("unzip " + srcPatchName + " exception.", e);
        } finally {
            // The finally block closes both streams whether the copy succeeded or threw.
            StreamUtils.safeClose(is);
            StreamUtils.safeClose(os);
        }
    }
}
