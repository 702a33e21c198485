package com.alibaba.mobileim.fulllink.db;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * One table of the full-link database: how DBProvider creates, drops, names and types it.
 */
public interface BaseDao {
    void createTable(SQLiteDatabase db);

    void dropTable(SQLiteDatabase db);

    Uri getContentUri();

    String getTableName();

    String getType();
}
