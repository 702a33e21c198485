/*
 * Opens the local SQLite database FDdictionary.db. It holds a dictionary table (type, order,
 * standard code and name) and a one-column version table. onCreate builds both tables, and
 * onUpgrade drops them and rebuilds them.
 */
package com.taobao.selvodor.storage;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FDdictionaryDBHelper extends SQLiteOpenHelper {

    public static final int FD_DICT_DB_VERSION = 1;
    public static final String FD_DICT_DB_NAME = "FDdictionary.db";


    public FDdictionaryDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // The name and version arguments have no effect: the file is always FDdictionary.db at
        // version 1. This form also passes no cursor factory.
        super(context, FD_DICT_DB_NAME, null, FD_DICT_DB_VERSION);
    }

    public FDdictionaryDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, FD_DICT_DB_NAME, factory, FD_DICT_DB_VERSION, errorHandler);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //创建一个数据库表
        db.execSQL("CREATE TABLE IF NOT EXISTS dictTable (dictType VARCHAR," +
                "orderId INTEGER,stdCode VARCHAR,stdName VARCHAR);");

        // Both statements use IF NOT EXISTS, so running onCreate again from onUpgrade or against
        // an existing schema does not fail.
        db.execSQL("create table if not exists versionTable (version varchar);");
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //删除之前创建的数据库表
        db.execSQL("DROP TABLE IF EXISTS versionTable");
        // Raising FD_DICT_DB_VERSION therefore discards every stored dictionary and version row,
        // and the tables come back empty.
        db.execSQL("DROP TABLE IF EXISTS dictTable");

        //创建新版本的数据库表
        onCreate(db);
    }

}
