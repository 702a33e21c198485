/*
 * Reads and writes division rows in the DivisionInfo table through one connection that getDatabase
 * opens straight from the app's database path and caches in a field. The create and upgrade
 * callbacks only log, so no schema is built here, and the table has to exist in the file already.
 * queryChildren and saveDivisions both go through getDatabase, and close releases that cached
 * connection before the helper's own.
 */
package com.tmall.wireless.address.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.tmall.wireless.address.util.AddrLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 地址库存取执行类
 */

public class DivisionDBHelper extends SQLiteOpenHelper {
    /**
     * Passed to the superclass, and repeated as a literal in getDatabase, so both must stay the
     * same.
     */
    public static final String DB_NAME = "tmdivisiondb";
    public static final String TABLE_DIVISION_INFO = "DivisionInfo";

    public static final String COLUMN_DIVISIONCODE = "divisionCode";
    public static final String COLUMN_DIVISIONNAME = "divisionName";
    public static final String COLUMN_ISLEAF = "isLeaf";
    public static final String COLUMN_PARENT = "parent";
    public static final String COLUMN_POST = "post";

    /**
     * Projection for queries; createDivisionFromCursor looks columns up by name, so this order
     * does not matter.
     */
    private static final String[] DIVISION_INFO_COLUMNS = {COLUMN_DIVISIONCODE, COLUMN_DIVISIONNAME, COLUMN_ISLEAF, COLUMN_PARENT, COLUMN_POST};
    /**
     * Opened on first use and reopened if found closed; shared by every query and write until
     * close.
     */
    private SQLiteDatabase db;
    private final Context mContext;

    public DivisionDBHelper(Context context) {
        // Schema version 1 is passed to the superclass.
        super(context, DB_NAME, null, 1);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        AddrLog.LOGD("TMDivisionDBHelper", "onCreate");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AddrLog.LOGD("TMDivisionDBHelper", "onUpgrade");
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onDowngrade(db, oldVersion, newVersion);
        AddrLog.LOGD("TMDivisionDBHelper", "onDowngrade");
    }

    /**
     * The flags hold no CREATE_IF_NECESSARY, so a missing file fails to open; that SQLException,
     * and any other from opening, comes back as AddressQueryException. NO_LOCALIZED_COLLATORS
     * opens read-write without setting up the localized collator.
     */
    private SQLiteDatabase getDatabase() throws AddressQueryException {
        if (db == null || !db.isOpen()) {
            try {
                final File dbPath = mContext.getDatabasePath("tmdivisiondb");
                db = SQLiteDatabase.openDatabase(dbPath.getPath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            } catch (SQLException e) {
                throw new AddressQueryException("Failed to open database", e);
            }
        }
        return db;
    }

    /**
     * 查询拥有该区划代码为父级区划代码的数据并返回list
     */
    public List<Division> queryChildren(String code) throws AddressQueryException {
        // A null code returns null without touching the database.
        if (code == null) {
            return null;
        }
        // The code is bound as a parameter rather than joined into the SQL.
        String selection = COLUMN_PARENT + "=?";
        Cursor c = query(DIVISION_INFO_COLUMNS, selection, new String[]{code});
        // toDivisionList gives null when no rows come back, so callers see null, never an empty
        // list, for a parent with no children.
        List<Division> result = toDivisionList(c);
        if (c != null) {
            c.close();
        }
        return result;
    }

    /**
     * 存入区划数据
     */
    public void saveDivisions(List<Division> divisionList) throws AddressQueryException {
        // All rows go in one transaction, so a failure part way leaves none of the list written;
        // an empty list commits nothing.
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            for (Division division : divisionList) {
                // REPLACE deletes any existing row that clashes on a unique key and inserts the
                // new one, so saving a division again overwrites it.
                String sql = String.format("REPLACE INTO %s (%s,%s,%s,%s,%s) VALUES (?,?,?,?,?)",
                        TABLE_DIVISION_INFO,
                        COLUMN_DIVISIONNAME,
                        COLUMN_DIVISIONCODE,
                        COLUMN_ISLEAF,
                        COLUMN_PARENT,
                        COLUMN_POST
                );
                // Bind order is name, code, leaf flag, parent, postcode, matching the column list
                // in the statement above rather than DIVISION_INFO_COLUMNS.
                db.execSQL(sql, new Object[]{division.divisionName, division.divisionCode, division.isLeaf, division.parent, division.post});
            }
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            AddrLog.LOGE("TMDivisionDBHelper", e.getMessage());
            throw new AddressQueryException("update data failed", e);
        } finally {
            // Commits only if setTransactionSuccessful was reached; any exception thrown in the
            // loop leads to a rollback here.
            db.endTransaction();
        }
    }

    /**
     * SQLite errors while building the cursor are logged and turned into AddressQueryException, so
     * callers only need to handle that checked type.
     */
    private Cursor query(String[] projection, String selection, String[] selectionArgs) throws AddressQueryException {
        SQLiteDatabase db = getDatabase();
        try {
            return db.query(TABLE_DIVISION_INFO, projection, selection, selectionArgs, null, null, null);
        } catch (SQLiteException e) {
            AddrLog.LOGE("TMDivisionDBHelper", e.getMessage());
            throw new AddressQueryException("query data failed", e);
        }
    }

    /**
     * Returns null for a null cursor or zero rows; otherwise moveToNext walks every row from
     * before the first.
     */
    private ArrayList<Division> toDivisionList(Cursor c) {
        if (c == null || c.getCount() <= 0) {
            return null;
        }
        ArrayList<Division> divisions = new ArrayList<>();
        while (c.moveToNext()) {
            Division division = createDivisionFromCursor(c);
            if (division != null) {
                divisions.add(division);
            }
        }
        return divisions;
    }

    /**
     * Columns are found by name, so the row is read the same way whatever the projection order.
     */
    private Division createDivisionFromCursor(Cursor cursor) {
        String divisionName = cursor.getString(cursor.getColumnIndex(COLUMN_DIVISIONNAME));
        String divisionCode = cursor.getString(cursor.getColumnIndex(COLUMN_DIVISIONCODE));
        String parentCode = cursor.getString(cursor.getColumnIndex(COLUMN_PARENT));
        String isLeaf = cursor.getString(cursor.getColumnIndex(COLUMN_ISLEAF));
        String post = cursor.getString(cursor.getColumnIndex(COLUMN_POST));
        return new Division(divisionName, divisionCode, parentCode, isLeaf, post);
    }

    @Override
    public void close() {
        // The cached connection is opened outside the helper, so it is closed here before
        // super.close releases any connection the helper opened itself.
        if (db != null && db.isOpen()) {
            db.close();
        }
        super.close();
    }

    public interface OnDBCreateListener {
    }
}
