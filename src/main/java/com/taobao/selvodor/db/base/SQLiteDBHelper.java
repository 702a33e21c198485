/*
 * Runs SQL against an Android SQLite database on behalf of the DBHelp interface. Each public exec
 * method calls open() to get the writable database, runs one statement or query, and calls close()
 * in a finally block, so every call opens a fresh connection. Failures are caught and turned into
 * false, -1, an empty list or null rather than thrown. Queries go through the private execQuery,
 * which converts each cursor row into a JSONObject and parses it with fastjson into the caller's
 * class. onCreate and onUpgrade do nothing, and per-table upgrades are passed on to an optional
 * OnUpgradeTableListener through onUpgradeTable.
 */
package com.taobao.selvodor.db.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briretec.client.ahstorage.AHBaseStorage;
import com.taobao.selvodor.db.DBHelp;
import com.taobao.diandian.util.AHLog;

import java.util.ArrayList;
import java.util.List;

public class SQLiteDBHelper extends SQLiteOpenHelper implements DBHelp {

    /**
     * Cached handle from getWritableDatabase; open() replaces it whenever it is null or has been
     * closed by an earlier close().
     */
    private SQLiteDatabase db;
    /**
     * Optional callback; while it is null, onUpgradeTable does nothing.
     */
    private OnUpgradeTableListener onUpgradeTableListener;
    private static final String TAG = "SQLiteDatabase";

    /**
     * Receives the model class of a table together with the old and new database versions.
     */
    public interface OnUpgradeTableListener {
        void onUpgradeTable(Class clazz, int oldDbVersion, int newDbVersion);
    }

    public void setOnUpgradeTableListener( OnUpgradeTableListener onUpgradeTableListener) {
        this.onUpgradeTableListener = onUpgradeTableListener;
    }
    
    /**
     * Passes a null CursorFactory, so the default cursors are used; the database file is not
     * opened until open() is first called.
     */
    public SQLiteDBHelper(Context context, String name, int version, List<Class> createTableSqlList) {
        super(context, name, null, version);
    }

    @Override
    public void open() {
        // close() on the helper closes this handle, so after every exec call the next open() must
        // fetch a new one.
        if (db == null || !db.isOpen()) {
            db = this.getWritableDatabase();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldDbVersion, int newDbVersion) {
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    @Override
    public void onUpgradeTable(Class clazz, int oldDbVersion, int newDbVersion) {
        if(onUpgradeTableListener != null) {
            onUpgradeTableListener.onUpgradeTable(clazz, oldDbVersion, newDbVersion);
        }
    }

    /**
     * Runs the statements in list order without a transaction, so if one fails the earlier ones
     * stay applied and false is returned; an empty list returns true.
     */
    @Override
    public Boolean execUpdateBranch(List<String> updateSqlList) {
        try {
            open();
            for (String sql : updateSqlList) {
                AHLog.Logd(TAG, "execUpdate sql:" + sql);
                db.execSQL(sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                // Errors while closing are only printed, so they never change the returned value.
                close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, which is -1 when the insert fails; a
     * thrown exception is also mapped to -1.
     */
    @Override
    public long execInsert(String tableName, ContentValues contentValues) {
        try {
            open();
            // The logged text is only a readable sketch built from ContentValues.toString, not the
            // statement SQLite runs.
            AHLog.Logd(TAG, "execInsert sql:" + "INSERT INTO " + tableName + " VALUES (" + contentValues.toString());
            return db.insert(tableName, "", contentValues);
        } catch (Exception e) {
            e.printStackTrace();
            AHLog.Loge(TAG, "execInsert exception:" + e.getMessage());
            return -1;
        } finally {
            try {
                close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Executes one raw statement and returns true unless execSQL throws.
     */
    @Override
    public Boolean execUpdate(String sql) {
        try {
            open();
            AHLog.Logd(TAG, "execUpdate sql:" + sql);
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
            AHLog.Loge(TAG, "execUpdate exception:" + e.getMessage());
            return false;
        } finally {
            try {
                close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * where is passed with no bind arguments, so it must be a complete condition; a null where
     * updates every row. Returns the number of rows changed, or -1 on an exception.
     */
    @Override
    public int execUpdate(String tableName, ContentValues contentValues, String where) {
        try {
            open();
            AHLog.Logd(TAG, "execUpdate sql:" + "UPDATE " + tableName +  " SET " + contentValues.toString() + " WHERE" + where);
            return db.update(tableName, contentValues, where, null);
        } catch (Exception e) {
            e.printStackTrace();
            AHLog.Loge(TAG, "execUpdate exception:" + e.getMessage());
            return -1;
        } finally {
            try {
                close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any exception, including a failing rawQuery, yields an empty list instead of propagating.
     */
    @Override
    public <T> List<T> execQuery(String sql, Class<T> mClass) {
        try {
            open();
            return execQuery(db, sql, mClass);
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<T>();
        } finally {
            try {
                close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads every row the SQL returns and keeps the first, so callers usually add a one-row page
     * as DBExample.createSelectById does; returns null for no rows or an error.
     */
    @Override
    public <T> T execQueryOne(String sql, Class<T> mClass) {
        try {
            open();
            List<T> result = execQuery(db, sql, mClass);

            if (result.size() == 0) {
                return null;
            }

            return result.get(0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    // Maps each row to a JSON object by column type, then parses it into the target class.
    private <T> List<T> execQuery(SQLiteDatabase db , String sql, Class<T> mClass) {
        AHLog.Logd(TAG, "execQuery sql:" + sql);
        // rawQuery is outside the try, so a bad SQL string throws to the public caller, which
        // turns it into an empty list or null.
        Cursor c = db.rawQuery(sql, null);
        List<T> result = new ArrayList<T>();
        try {
            // fastjson matches the JSON keys, which are the column names, to the properties of
            // mClass, so column names must match the model's field names.
            while (c.moveToNext()) {
                JSONObject jsonObject = new JSONObject();
                for (int i = 0; i < c.getColumnCount(); ++i) {
                    String columnName = c.getColumnName(i);
                    int type = c.getType(i);

                    // NULL columns match no branch and are left out of the JSON, so the target
                    // field keeps its default. Integers are read as long and REAL values are
                    // read as double.
                    if (type == Cursor.FIELD_TYPE_INTEGER) {
                        jsonObject.put(columnName, c.getLong(i));
                    } else if (type == Cursor.FIELD_TYPE_STRING) {
                        jsonObject.put(columnName, c.getString(i));
                    } else if (type == Cursor.FIELD_TYPE_BLOB) {
                        jsonObject.put(columnName, c.getBlob(i));
                    } else if (type == Cursor.FIELD_TYPE_FLOAT) {
                        jsonObject.put(columnName, c.getDouble(i));
                    }

                }
                String json = jsonObject.toJSONString();
                result.add(JSON.parseObject(json, mClass));

                // Row JSON is logged only in debug mode.
                if (AHBaseStorage.getInstance().isDebug()) {
                    AHLog.Logd(TAG, "execQuery result=" + json);
                }
            }
        } catch (Exception e) {
            // A failure while mapping a row ends the loop, but rows already added are still
            // returned.
            e.printStackTrace();
            AHLog.Loge(TAG, "execQuery sql: TTTTTT e:" + e.getMessage());
        }finally {
            try {
                // The cursor and the helper are closed here, before the list is returned, so all
                // rows are fully read into objects first; the public caller's own close() then
                // runs on an already closed helper.
                c.close();
                close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        AHLog.Logd(TAG, "execQuery sql: result count=" + result.size());
        return result;
    }
}
