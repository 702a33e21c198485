/*
 * Wraps ContentResolver calls to the per-id provider and adds the id as the last URI segment
 * before each call. Queries run at once on the caller's thread. Insert, update, replace and delete
 * are posted to one shared background HandlerThread, so they run one at a time in posting order
 * and return nothing to the caller. Any exception is caught and logged. A URI with no authority
 * makes every method return at once.
 */
package com.alibaba.mobileim.fulllink.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.util.Printer;

import com.alibaba.mobileim.fulllink.utils.Logger;
import com.alibaba.mobileim.fulllink.utils.LooperTracker;

public class DBUtils {

    private static final String THREAD = "FullLinkDBUtils";
    private static final String TAG = "DBUtils";

    /**
     * Volatile so the double-checked lazy creation in getHandler publishes a fully built Handler
     * to other threads.
     */
    private static volatile Handler handler;

    private static Handler getHandler() {
        if (handler == null) {
            synchronized (DBUtils.class) {
                if (handler == null) {
                    HandlerThread thread = new HandlerThread(THREAD);
                    thread.start();
                    // The Looper prints a line beginning with these prefixes before and after each
                    // message it dispatches. These hooks let LooperTracker watch the worker thread
                    // for the length of each database task.
                    thread.getLooper().setMessageLogging(new Printer() {
                        private static final String START = ">>>>> Dispatching";
                        private static final String END = "<<<<< Finished";

                        @Override
                        public void println(String x) {
                            if (x.startsWith(START)) {
                                LooperTracker.getInstance().startMonitorThread(thread);
                            }

                            if (x.startsWith(END)) {
                                LooperTracker.getInstance().stopMonitorThread(thread.getName());
                            }
                        }
                    });
                    handler = new Handler(thread.getLooper());
                }
            }
        }
        return handler;
    }

    public static Cursor query(Context context, Uri uri, String userId, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Calling from the main thread is only logged with a stack trace, and the query still
        // runs.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            Logger.e(TAG, "DB查询需要在工作线程\n:" + Log.getStackTraceString(new Throwable()));
        }
        if (uri.getAuthority() == null) {
            return null;
        }
        try {
            uri = Uri.withAppendedPath(uri, userId);
            // The caller must close the cursor. null comes back when there is no authority, when
            // the provider is not initialised, or when any error occurs.
            return context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
        } catch (Throwable e) {
            Logger.e(TAG, "query", e);
            return null;
        }
    }

    public static void insert(final Context context, final Uri uri, final String userId, final ContentValues values) {
        if (uri.getAuthority() == null) {
            return;
        }
        // Returns right away, and failures appear only in the log.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    Uri u = Uri.withAppendedPath(uri, userId);
                    u = context.getContentResolver().insert(u, values);
                    Logger.v(TAG, uri + "-->insert:" + u);
                } catch (Throwable e) {
                    Logger.e(TAG, uri + " insert error!", e);
                }
            }
        });
    }

    public static void bulkInsert(final Context context, final Uri uri, final String userId, final ContentValues[] values) {
        if (uri.getAuthority() == null) {
            return;
        }
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    Uri u = Uri.withAppendedPath(uri, userId);
                    int count = context.getContentResolver().bulkInsert(u, values);
                    Logger.v(TAG, uri + "-->bulkInsert:" + count);
                } catch (Throwable e) {
                    Logger.e(TAG, uri + " bulkInsert error!", e);
                }
            }
        });
    }

    public static void update(final Context context, final Uri uri, final String userId, final ContentValues values, final String selection, final String[] selectionArgs) {
        if (uri.getAuthority() == null) {
            return;
        }
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    Uri u = Uri.withAppendedPath(uri, userId);
                    int count = context.getContentResolver().update(u, values, selection, selectionArgs);
                    Logger.v(TAG, uri + "-->update:" + count);
                } catch (Throwable e) {
                    Logger.e(TAG, uri + " update error!", e);
                }
            }
        });
    }

    public static void replace(final Context context, final Uri uri, final String userId, final ContentValues values) {
        if (uri.getAuthority() == null) {
            return;
        }
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    Uri u = Uri.withAppendedPath(uri, userId);
                    // The flag is put into the caller's ContentValues on the worker thread. The
                    // provider reads it to switch from insert to replace.
                    values.put("replace", true);
                    Uri ret = context.getContentResolver().insert(u, values);
                    Logger.v(TAG, u + "-->replace:" + ret);
                } catch (Throwable e) {
                    Logger.e(TAG, uri + " replace error!", e);
                }

            }
        });
    }

    public static void bulkReplace(final Context context, final Uri uri, final String userId, final ContentValues[] values) {
        if (uri.getAuthority() == null) {
            return;
        }
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Every element is flagged so that each row in the provider's bulk transaction
                // goes through replace.
                for (ContentValues value : values) {
                    value.put("replace", true);
                }
                try {
                    Uri u = Uri.withAppendedPath(uri, userId);
                    int count = context.getContentResolver().bulkInsert(u, values);
                    Logger.v(TAG, uri + "-->bulkReplace:" + count);
                } catch (Throwable e) {
                    Logger.e(TAG, uri + " bulkReplace error!", e);
                }
            }
        });
    }

    public static void delete(final Context context, final Uri uri, final String userId, final String where, final String[] selectionArgs) {
        if (uri.getAuthority() == null) {
            return;
        }
        getHandler().post(new Runnable() {
            @Override
            public void run() {

                try {
                    Uri u = Uri.withAppendedPath(uri, userId);
                    // A null where clause deletes every row in the table for that id.
                    int count = context.getContentResolver().delete(u, where, selectionArgs);
                    Logger.v(TAG, uri + "-->delete:" + count);
                } catch (Throwable e) {
                    Logger.e(TAG, uri + " delete error!", e);
                }

            }
        });
    }
}
