package com.taobao.selvodor.db;

import android.content.ContentValues;

import java.util.List;

/**
 * The database under the ORM: opens it and runs the statements that the operations build.
 */
public interface DBHelp {
    void open();

    void close();

    void onUpgradeTable(Class clazz, int oldDbVersion, int newDbVersion);

    Boolean execUpdateBranch(List<String> updateSqlList);

    long execInsert(String tableName, ContentValues contentValues);

    Boolean execUpdate(String sql);

    int execUpdate(String tableName, ContentValues contentValues, String where);

    <T> List<T> execQuery(String sql, Class<T> mClass);

    <T> T execQueryOne(String sql, Class<T> mClass);
}
