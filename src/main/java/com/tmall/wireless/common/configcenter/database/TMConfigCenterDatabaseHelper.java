/*
 * Opens the SQLite database config_center_db at schema version 4 and builds its two tables from
 * column descriptions. module_config has an autoincrement _id plus name, content and json columns,
 * and file_config is keyed by file_name with url, version and download. Every column is NOT NULL
 * with a default. Upgrading from a version below 4 drops both tables and recreates them, so stored
 * rows are discarded.
 */
package com.tmall.wireless.common.configcenter.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class TMConfigCenterDatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = "TMConfigCenter:DBHelper";

    private static final int DB_VERSION = 4;

    private static final String DB_NAME = "config_center_db";

    public static final String TABLE_MODULE_CONFIG = "module_config";

    public static final String TABLE_FILE_COMFIG = "file_config";

    private static final Column[] COLUMNS_MODULE_CONFIG = new Column[] {
            new Column("name", "VARCHAR(64)", "\"\""),
            new Column("content", "TEXT", "\"\""),
            new Column("json", "TEXT", "\"\"")
    };

    private static final Column[] COLUMNS_FILE_CONFIG = new Column[] {
            new Column("file_name", "VARCHAR(64)", "\"\""),
            new Column("url", "VARCHAR(512)", "\"\""),
            new Column("version", "INTEGER", "0"),
            new Column("download", "INTEGER", "0")
    };

    /**
     * Class of Column with name, type and default value.
     */
    private static class Column {

        public String name;

        public String type;

        public String defValue;

        public Column(String _name, String _type, String _dV) {
            name = _name;
            type = _type;
            defValue = _dV;
        }

        /**
         * Renders one column definition for CREATE TABLE, e.g. version INTEGER not null default 0.
         */
        public String toString() {
            return String.format("%s %s not null default %s", name, type, defValue);
        }
    }

    public TMConfigCenterDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Locking on the class serializes table creation across all helper instances.
        synchronized (TMConfigCenterDatabaseHelper.class) {
            createTables(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop tables and rebuild.
        if (oldVersion < 4) {
            dropOldTable(db, TABLE_MODULE_CONFIG);
            dropOldTable(db, TABLE_FILE_COMFIG);
            onCreate(db);
        }
    }

    /**
     * Create tables used by ConfigCenter. If table exists, this action will be ignored.
     *
     * @param db database.
     */
    private void createTables(SQLiteDatabase db) {
        try {
            db.execSQL(createTableString(TABLE_MODULE_CONFIG, COLUMNS_MODULE_CONFIG));
            // file_config uses file_name as its primary key, so a replace in the manager
            // overwrites the row with that name.
            db.execSQL(createTableString(TABLE_FILE_COMFIG, COLUMNS_FILE_CONFIG, "file_name"));

        } catch (SQLException e) {
            // A failing statement is only logged and onCreate still returns; if the first
            // statement fails, the second table is not created.
            Log.d(TAG, e.toString());
        }
    }

    /**
     * Without key names the table gets an autoincrement _id column; with them it gets a trailing
     * primary key clause. Example: file_config with "file_name" yields CREATE TABLE IF NOT EXISTS
     * file_config ( file_name VARCHAR(64) not null default "", ..., download INTEGER not null
     * default 0, primary key(file_name));
     */
    private String createTableString(String tableName, Column[] columns, String... primeKey) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ");
        sb.append(tableName);
        if (primeKey.length > 0) {
            sb.append(" ( ");
        } else {
            sb.append(" (_id integer primary key autoincrement, ");
        }

        for (int i = 0; i < columns.length; i++) {
            Column col = columns[i];
            sb.append(col);
            if (i + 1 < columns.length) {
                sb.append(", ");
            }
        }

        if (primeKey.length > 0) {
            sb.append(", primary key(");
            for (int i = 0; i < primeKey.length; i++) {
                sb.append(primeKey[i]);
                if (i + 1 < primeKey.length) {
                    sb.append(", ");
                }
            }
            sb.append(")");
        }

        sb.append(");");

        return sb.toString();
    }

    /**
     * Drop table.
     *
     * @param db database.
     */
    private void dropOldTable(SQLiteDatabase db, String tableName) {
        db.execSQL("DROP TABLE IF EXISTS " + tableName);
    }
}
