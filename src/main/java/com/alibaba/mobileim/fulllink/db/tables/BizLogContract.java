/*
 * Defines the SQLite schema for two tables of structured business logs, and a BaseDao
 * implementation for each that the provider layer can work through. Each table has three parts. A
 * column-name interface lists its columns. A constant holder gives its table name and a content
 * URI under DBProvider's authority. A DAO runs the create and drop SQL and reports the URI, table
 * name and MIME type. BizStructuredLog allows a single row per key, while BizStructuredLogRecord
 * allows several.
 */
package com.alibaba.mobileim.fulllink.db.tables;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.alibaba.mobileim.fulllink.db.BaseDao;
import com.alibaba.mobileim.fulllink.db.DBProvider;

@SuppressWarnings("WeakerAccess")
public class BizLogContract {

    private interface BizStructuredLogColumns extends BaseColumn {
        /**
         * These constants are also used to build the SQL in BizStructuredLogDao. A table that
         * already exists keeps its old columns, because the create statement uses if not exists,
         * so renaming a constant only affects tables created afterwards.
         */
        String KEY = "key";
        String TYPE = "type";
        String RESULT = "result";
        String APP_VERSION = "appVersion";
        String TIMESTAMP = "timestamp";
        String EXTRA = "extra";
    }

    public static final class BizStructuredLog implements BizStructuredLogColumns {
        public static final String TABLE_NAME = "BizStructuredLog";

        /**
         * Built once, when the class loads, by appending the table name as one path segment to
         * DBProvider's authority URI.
         */
        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                DBProvider.getAuthorityUri(), TABLE_NAME);

        private BizStructuredLog() {}
    }

    public static class BizStructuredLogDao implements BaseDao{

        /**
         * The unique constraint on key makes SQLite reject a second row with the same key under
         * default conflict handling. key, type and appVersion must be non-null, and result
         * defaults to 0. The declared type long gives timestamp NUMERIC affinity under SQLite's
         * rules.
         */
        private static final String TABLE_CREATE_SQL = "create table if not exists " + BizStructuredLog.TABLE_NAME + " ("
                + "_id" + " integer primary key autoincrement,"
                + BizStructuredLog.KEY + " text not null,"
                + BizStructuredLog.TYPE + " text not null,"
                + BizStructuredLog.RESULT + " integer default 0,"
                + BizStructuredLog.APP_VERSION + " text not null,"
                + BizStructuredLog.TIMESTAMP + " long,"
                + BizStructuredLog.EXTRA + " text,"
                + "CONSTRAINT uq UNIQUE (" + BizStructuredLog.KEY + ")"
                + ");";

        private static final String TABLE_DROP_SQL = "drop table if exists " + BizStructuredLog.TABLE_NAME;

        /**
         * Secondary indexes on key and timestamp; if not exists makes running them again harmless.
         */
        private final String[] INDEX = {
                "create index if not exists index_key on " + BizStructuredLog.TABLE_NAME + "(" + BizStructuredLog.KEY + ")",
                "create index if not exists index_time on " + BizStructuredLog.TABLE_NAME + "(" + BizStructuredLog.TIMESTAMP + ")"
        };

        @Override
        public void createTable(SQLiteDatabase db) {
            // The table must exist before createIndex runs, because the index statements name its
            // columns.
            db.execSQL(TABLE_CREATE_SQL);
            createIndex(db);
        }

        private void createIndex(SQLiteDatabase db){
            for (String indexSql : INDEX) {
                db.execSQL(indexSql);
            }
        }

        @Override
        public void dropTable(SQLiteDatabase db) {
            // SQLite removes a table's indexes together with the table, so no separate index drop
            // is needed.
            db.execSQL(TABLE_DROP_SQL);
        }

        @Override
        public Uri getContentUri() {
            return BizStructuredLog.CONTENT_URI;
        }

        @Override
        public String getTableName() {
            return BizStructuredLog.TABLE_NAME;
        }

        @Override
        public String getType() {
            // The vnd.android.cursor.dir/ prefix is the Android convention for a MIME type that
            // describes a set of rows rather than a single item.
            return "vnd.android.cursor.dir/" + BizStructuredLog.TABLE_NAME;
        }
    }

    /* T_biz_structured_log_record: 同一个KEY的日志记录在此表中，故同一个KEY在业务方可能会有多条日志记录 */
    private interface BizStructuredLogRecordColumns extends BaseColumn {
        String KEY = "key";
        String RESULT = "result";
        String RECORD = "record";
        String TIMESTAMP = "timestamp";
    }

    public static final class BizStructuredLogRecord implements BizStructuredLogRecordColumns {
        public static final String TABLE_NAME = "BizStructuredLogRecord";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                DBProvider.getAuthorityUri(), TABLE_NAME);

        private BizStructuredLogRecord() {}
    }

    public static class BizStructuredLogRecordDao implements BaseDao{

        /**
         * Unlike BizStructuredLog, key has only the plain index below and no unique constraint.
         * record must be non-null, and timestamp is an integer column that defaults to 0.
         */
        private static final String TABLE_CREATE_SQL = "create table if not exists " + BizStructuredLogRecord.TABLE_NAME + " ("
                + "_id" + " integer primary key autoincrement,"
                + BizStructuredLogRecord.KEY + " text not null,"
                + BizStructuredLogRecord.RESULT + " integer default 0,"
                + BizStructuredLogRecord.RECORD + " text not null,"
                + BizStructuredLogRecord.TIMESTAMP + " integer default 0"
                + ");";

        private static final String TABLE_DROP_SQL = "drop table if exists " + BizStructuredLogRecord.TABLE_NAME;

        private final String[] INDEX = {
                "create index if not exists index_key on " + BizStructuredLogRecord.TABLE_NAME + "(" + BizStructuredLogRecord.KEY + ")" };

        @Override
        public void createTable(SQLiteDatabase db) {
            db.execSQL(TABLE_CREATE_SQL);
            createIndex(db);
        }

        private void createIndex(SQLiteDatabase db){
            for (String indexSql : INDEX) {
                db.execSQL(indexSql);
            }
        }


        @Override
        public void dropTable(SQLiteDatabase db) {
            db.execSQL(TABLE_DROP_SQL);
        }

        @Override
        public Uri getContentUri() {
            return BizStructuredLogRecord.CONTENT_URI;
        }

        @Override
        public String getTableName() {
            return BizStructuredLogRecord.TABLE_NAME;
        }

        @Override
        public String getType() {
            return "vnd.android.cursor.dir/" + BizStructuredLogRecord.TABLE_NAME;
        }
    }
}
