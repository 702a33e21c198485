/*
 * Copies a bundled division database from the app's raw resources into the database directory as
 * "tmdivisiondb" on a background AsyncTask, and stores environment and ttid values in Config. init
 * copies only when that file is missing, and it sets hasInit so that later calls do nothing.
 * reCopyDb deletes the file and copies it again unconditionally. If a copy fails, the partial file
 * is deleted, so a later shouldCopyDb check sees it as missing.
 */
package com.tmall.wireless.address;

import android.content.Context;
import android.os.AsyncTask;

import com.tmall.wireless.address.db.DivisionDBHelper;
import com.tmall.wireless.address.util.AddrLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AddressSdk {

    private static volatile boolean hasInit = false;

    private AddressSdk() {
    }

    /**
     * addressContext must be non-null on the first call. The copy is only started here, so it may
     * still be running when init returns.
     */
    public static void init(Context context, AddressContext addressContext) {
        if (!hasInit) {
            hasInit = true;
            createDB(context, null);
            Config.setEnvironment(addressContext.environment());
            Config.setTtid(addressContext.ttid());
        }
    }

    /**
     * The delete runs on the calling thread before the background copy starts, so the file is
     * absent until the copy finishes.
     */
    public static void reCopyDb(Context context) {
        File dbFile = context.getDatabasePath("tmdivisiondb");
        if (dbFile.exists()) {
            dbFile.delete();
        }
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                copyDatabase(context);
                return null;
            }
        }.execute();
    }

    private static void createDB(final Context context, final DivisionDBHelper.OnDBCreateListener onDBCreateListener) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                if (shouldCopyDb(context)) {
                    copyDatabase(context);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
            }
        }.execute();
    }

    private static boolean shouldCopyDb(final Context context) {
        return !context.getDatabasePath("tmdivisiondb").exists();
    }

    /**
     * Streams the raw resource in 1 KB chunks. read returns -1 at the end of the stream, which
     * ends the loop.
     */
    private static void copyDatabase(final Context context) {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = context.getResources().openRawResource(R.raw.tmdivisiondb);
            fos = new FileOutputStream(context.getDatabasePath("tmdivisiondb"));
            byte[] buffer = new byte[1024];
            int count = 0;
            while ((count = is.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }

        } catch (Exception e) {
            AddrLog.LOGE("TMAddressSdk", e.getMessage());
            context.getDatabasePath("tmdivisiondb").delete();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
