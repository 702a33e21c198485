/*
 * Defines the SQLite schema for the device-level and app-level event tables. Each table is built
 * from the shared event columns plus its own extra columns, and each has a constant holder for its
 * table name and content URI. A BaseDao implementation creates and drops each table and reports
 * its URI, name and MIME type. Both tables identify an event by its type and subtype integers plus
 * a timestamp, and app events are also scoped by user nick.
 */
package com.alibaba.mobileim.fulllink.db.tables;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.alibaba.mobileim.fulllink.db.BaseDao;
import com.alibaba.mobileim.fulllink.db.DBProvider;

public class EventContract {

    /*事件表公共字段*/
    private interface EventColumns extends BaseColumn {
        String EVENT_TYPE     =     "EventType";                    //事件类型
        String EVENT_SUB_TYPE = "EventSubType";                       //子事件类型
        String TIMESTAMP      =     "Timestamp";                    //时间戳，用于和EventType组成复合键
        String EXTRA          =     "extra";                        //扩展字段，传递JSON格式数据
    }

    private interface DeviceEventColumns extends EventColumns {
        String OS_VER       =     "OsVer";
    }

    public static final class DeviceEvents implements DeviceEventColumns {
        public static final String TABLE_NAME = "DeviceEvent";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                DBProvider.getAuthorityUri(), TABLE_NAME);
    }

    public static class DeviceEventsDao implements BaseDao{
        /**
         * The composite unique constraint lets the same type and subtype recur only at different
         * timestamps. These columns are nullable, and SQLite treats NULLs as distinct in unique
         * constraints, so a row missing any of them never conflicts.
         */
        private static final String CREATE_TABLE_SQL = "create table if not exists " + DeviceEvents.TABLE_NAME + "("
                + "_id"                             + " integer primary key autoincrement,"
                + DeviceEvents.EVENT_TYPE           + " integer,"
                + DeviceEvents.EVENT_SUB_TYPE       + " integer,"
                + DeviceEvents.OS_VER               + " text,"
                + DeviceEvents.TIMESTAMP            + " long,"
                + DeviceEvents.EXTRA                + " text,"
                + "constraint uq unique(" + DeviceEvents.EVENT_TYPE + "," + DeviceEvents.EVENT_SUB_TYPE + ","
                + DeviceEvents.TIMESTAMP + ")"
                + ");";

        private static final String DROP_TABLE_SQL = "drop table if exists " + DeviceEvents.TABLE_NAME;

        @Override
        public void createTable(SQLiteDatabase db) {
            // No index is created beyond the implicit one behind the unique constraint, and if not
            // exists makes repeated calls harmless.
            db.execSQL(CREATE_TABLE_SQL);
        }

        @Override
        public void dropTable(SQLiteDatabase db) {
            db.execSQL(DROP_TABLE_SQL);
        }

        @Override
        public Uri getContentUri() {
            return DeviceEvents.CONTENT_URI;
        }

        @Override
        public String getTableName() {
            return DeviceEvents.TABLE_NAME;
        }

        @Override
        public String getType() {
            return "vnd.android.cursor.dir/" + DeviceEvents.TABLE_NAME;
        }
    }

    private interface AppEventColumns extends EventColumns {
        String APP_VERSION    =     "AppVersion";
        String USER_NICK      =     "UserNick";
    }

    public static final class AppEvents implements AppEventColumns {
        public static final String TABLE_NAME = "AppEvent";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                DBProvider.getAuthorityUri(), TABLE_NAME);
    }

    public static class AppEventsDao implements BaseDao{

        /**
         * UserNick is part of the unique key, so different users can record the same event at the
         * same moment. For example, (type 1, subtype 2, userA, 1000) and (1, 2, userB, 1000) can
         * both exist, but a second (1, 2, userA, 1000) is rejected.
         */
        private static final String CREATE_TABLE_SQL = "create table if not exists " + AppEvents.TABLE_NAME + "("
                + "_id"                       + " integer primary key autoincrement,"
                + AppEvents.APP_VERSION       + " text,"
                + AppEvents.EVENT_TYPE        + " integer,"
                + AppEvents.EVENT_SUB_TYPE    + " integer,"
                + AppEvents.USER_NICK         + " text,"
                + AppEvents.TIMESTAMP         + " long,"
                + AppEvents.EXTRA             + " text,"
                + "constraint uq unique(" + AppEvents.EVENT_TYPE + "," + AppEvents.EVENT_SUB_TYPE + ","
                + AppEvents.USER_NICK + "," + AppEvents.TIMESTAMP + ")"
                + ");";

        private static final String DROP_TABLE_SQL = "drop table if exists " + AppEvents.TABLE_NAME;

        @Override
        public void createTable(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_SQL);
        }

        @Override
        public void dropTable(SQLiteDatabase db) {
            // Removes every stored app event, together with the index SQLite built for the unique
            // constraint.
            db.execSQL(DROP_TABLE_SQL);
        }

        @Override
        public Uri getContentUri() {
            return AppEvents.CONTENT_URI;
        }

        @Override
        public String getTableName() {
            return AppEvents.TABLE_NAME;
        }

        @Override
        public String getType() {
            return "vnd.android.cursor.dir/" + AppEvents.TABLE_NAME;
        }
    }

}
