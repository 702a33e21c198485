/*
 * Serves a content provider over SQLite that keeps one separate database per id taken from the
 * last segment of each request URI. Every database holds the tables of all four DAOs. Each call
 * matches the URI to a DAO index, which gives the table name. The last path segment picks a cached
 * SQLiteHelper, and the matching SQLiteDatabase call runs on it. Writes that change at least one
 * row notify observers on the request URI. Calls made before onCreate finishes return null or 0.
 */
package com.alibaba.mobileim.fulllink.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.mobileim.fulllink.db.tables.BizLogContract;
import com.alibaba.mobileim.fulllink.db.tables.EventContract;
import com.alibaba.mobileim.fulllink.utils.FullLinkUtils;
import com.alibaba.mobileim.fulllink.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBProvider extends ContentProvider {

    /**
     * Prefix for the per-id database name. The last URI segment is appended and the result is
     * MD5-hashed, so for segment "u1" the file name is md5("FullLink_u1").
     */
    private static final String DB_NAME = "FullLink_";

    private static final String TAG = "DBProvider";
    /**
     * Match codes registered in initProvider are positions in daoList, so the list order must not
     * change once URIs are added.
     */
    private UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private List<BaseDao> daoList;

    /**
     * Keyed by the hashed database name. It holds one open helper per database for the lifetime of
     * the provider and is guarded by synchronized(this).
     */
    private Map<String, SQLiteHelper> mDataBaseHelperMap;

    private Context mContext;
    /**
     * Raising this value makes onUpgrade drop and recreate every table, which loses all existing
     * rows.
     */
    public static final int DB_VERSION = 3;

    /**
     * Stays false until onCreate has built the matcher and the map, and every CRUD method checks
     * it first.
     */
    private boolean hasInit = false;

    @Override
    public boolean onCreate() {
        mContext = getContext();
        // The authority must be set before initProvider, because addURI reads AUTHORITY.
        initAuthority(mContext);
        initProvider();
        mDataBaseHelperMap = new HashMap<>();
        hasInit = true;
        return true;
    }


    private static String AUTHORITY;

    private static Uri AUTHORITY_URI;

    private void initAuthority(Context context) {
        AUTHORITY = context.getPackageName() + ".fulllinkprovider";
        AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
    }

    /**
     * Gives callers outside the provider the same authority form, computed from the application
     * context when onCreate has not yet run in this process.
     */
    public static Uri getAuthorityUri() {
        if (AUTHORITY_URI == null) {
            AUTHORITY = FullLinkUtils.getApp().getPackageName() + ".fulllinkprovider";
            AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
        }
        return AUTHORITY_URI;
    }

    private void initProvider() {
        daoList = new ArrayList<>();
        daoList.add(new EventContract.AppEventsDao());
        daoList.add(new EventContract.DeviceEventsDao());
        daoList.add(new BizLogContract.BizStructuredLogRecordDao());
        daoList.add(new BizLogContract.BizStructuredLogDao());

        int size = daoList.size();
        for (int i = 0; i < size; i++) {
            uriMatcher.addURI(AUTHORITY, daoList.get(i).getTableName() + "/*", i);
        }
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        int index = uriMatcher.match(uri);
        if (index < 0) {
            throw new RuntimeException("Wrong uri:" + uri.toString());
        }
        return daoList.get(index).getType();
    }

    @Override
    public int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] values) {
        if (!hasInit) {
            return 0;
        }
        int index = uriMatcher.match(uri);
        if (index < 0) {
            throw new RuntimeException("Wrong uri:" + uri.toString());
        }

        // The nested insert calls use the same helper and therefore the same connection, so all
        // rows run inside this one transaction.
        SQLiteDatabase sql = getDataBaseHelper(uri).getWritableDatabase();
        int count = 0;
        sql.beginTransaction();
        try {
            for (ContentValues value : values) {
                Uri result = insert(uri, value);
                // insert returns the URI with the new row id appended, and SQLiteDatabase returns
                // -1 on failure. The first failing row stops the loop.
                if (result == null || "-1".equals(result.getLastPathSegment())) {
                    break;
                }
                ++count;
            }
            // Commits only if every row succeeded, and an empty array counts as success with 0
            // rows. Otherwise endTransaction rolls back every row, and 0 is reported.
            if (count == values.length) {
                sql.setTransactionSuccessful();
            } else {
                Logger.e(TAG, uri + "-->bulkInsert failed:" + count);
                count = 0;
            }
        } catch (Exception e) {
            Logger.e(TAG, uri + "-->bulkInsert:", e);
        } finally {
            sql.endTransaction();
        }

        return count;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {

        if (!hasInit) {
            return null;
        }
        int index = uriMatcher.match(uri);
        if (index < 0) {
            throw new RuntimeException("Wrong uri:" + uri.toString());
        }
        SQLiteDatabase sql = getDataBaseHelper(uri).getReadableDatabase();
        return sql.query(getTableName(uri), projection, selection, selectionArgs, null, null, sortOrder, null);
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        if (!hasInit) {
            return null;
        }
        int index = uriMatcher.match(uri);
        if (index < 0) {
            throw new RuntimeException("Wrong uri:" + uri.toString());
        }
        if (values == null) {
            return null;
        }

        long ret = 0;
        // The "replace" flag set by DBUtils is removed before writing so it is not taken as a
        // column. The row then goes through INSERT OR REPLACE rather than a plain insert.
        if (values.containsKey("replace") && values.getAsBoolean("replace")) {
            values.remove("replace");
            SQLiteDatabase sql = getDataBaseHelper(uri).getWritableDatabase();
            ret = sql.replace(getTableName(uri), null, values);
        } else {
            SQLiteDatabase sql = getDataBaseHelper(uri).getWritableDatabase();
            ret = sql.insert(getTableName(uri), null, values);
        }

        if (ret > 0) {
            mContext.getContentResolver().notifyChange(uri, null);
        }
        return Uri.withAppendedPath(uri, String.valueOf(ret));
    }


    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        if (!hasInit) {
            return 0;
        }
        int index = uriMatcher.match(uri);
        if (index < 0) {
            throw new RuntimeException("Wrong uri:" + uri.toString());
        }
        int ret = 0;
        SQLiteDatabase sql = getDataBaseHelper(uri).getWritableDatabase();
        ret = sql.delete(getTableName(uri), selection, selectionArgs);
        if (ret > 0) {
            mContext.getContentResolver().notifyChange(uri, null);
        }
        return ret;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        if (!hasInit) {
            return 0;
        }
        int index = uriMatcher.match(uri);
        if (index < 0) {
            throw new RuntimeException("Wrong uri:" + uri.toString());
        }
        int ret = 0;
        SQLiteDatabase sql = getDataBaseHelper(uri).getWritableDatabase();
        ret = sql.update(getTableName(uri), values, selection, selectionArgs);
        if (ret > 0) {
            mContext.getContentResolver().notifyChange(uri, null);
        }
        return ret;
    }

    private String getTableName(Uri uri) {
        int index = uriMatcher.match(uri);
        return daoList.get(index).getTableName();
    }

    /**
     * The last path segment is the id appended by DBUtils, so each id gets its own database file.
     */
    private SQLiteHelper getDataBaseHelper(Uri uri) {
        List<String> paths = uri.getPathSegments();
        String checkCode = paths.get(paths.size() - 1);
        String dbName = DB_NAME + checkCode;
        dbName = FullLinkUtils.md5(dbName);
        // Locking keeps two threads from creating two helpers for the same database.
        synchronized (this) {
            SQLiteHelper helper = mDataBaseHelperMap.get(dbName);
            if (helper == null) {
                helper = new SQLiteHelper(mContext, dbName, null, DB_VERSION);
                mDataBaseHelperMap.put(dbName, helper);
            }
            return helper;
        }
    }

    private class SQLiteHelper extends SQLiteOpenHelper {
        boolean tmpDirSet = false;

        public SQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase sql) {
            for (BaseDao dao : daoList) {
                dao.createTable(sql);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase sql, int oldVersion, int newVersion) {
            // There is no migration: every table is dropped and then rebuilt empty through
            // onCreate.
            for (BaseDao dao : daoList) {
                dao.dropTable(sql);
            }
            onCreate(sql);
        }

        @Override
        public SQLiteDatabase getReadableDatabase() {
            try {
                if (!tmpDirSet) {
                    String tmpDir = "/data/data/" + FullLinkUtils.getApp().getPackageName() + "/databases/tmp";
                    new File(tmpDir).mkdir();
                    SQLiteDatabase sql = super.getReadableDatabase();
                    sql.execSQL("PRAGMA temp_store_directory = '" + tmpDir + "'");
                    tmpDirSet = true;
                }
            } catch (Throwable e) {
                Logger.e(TAG, "getReadableDatabase:" + e);
            }
            return super.getReadableDatabase();
        }
    }

}
