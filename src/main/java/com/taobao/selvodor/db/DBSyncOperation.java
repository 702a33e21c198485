/*
 * Declares the ORM's entity operations, typed by the entity class T. The raw statement calls have
 * the same shape as DBHelp's. The other methods insert, update, delete, select or edit whole
 * entities or lists, matching rows by primary key, by a DBSelect example or by named fields.
 */
package com.taobao.selvodor.db;

import android.content.ContentValues;

import com.taobao.selvodor.db.logic.DBResult;
import com.taobao.selvodor.db.logic.DBSelect;

import java.util.List;

/**
 * The ORM's operations on entity objects, run on the calling thread.
 */
public interface DBSyncOperation<T> {
    void open();

    void close();

    /**
     * Takes the new version before the old one, the reverse of the order in DBHelp.onUpgradeTable,
     * so arguments passed from one to the other must be swapped.
     */
    void onUpgradeTable(Class clazz, int newVersion, int oldVersion);

    Boolean execUpdateBranch(List<String> sqls);

    Boolean execUpdate(String sql);

    int execUpdate(String table, ContentValues values, String whereClause);

    long execInsert(String table, ContentValues values);

    <T> List<T> execQuery(String sql, Class<T> clazz);

    <T> T execQueryOne(String sql, Class<T> clazz);

    long insert(T o);

    long insertSelective(T o);

    long[] insertSelectiveList(List<T> o);

    Boolean updateList(List<T> list);

    Boolean updateSelectiveList(List<T> list);

    Boolean updateByExample(T o, DBSelect dbSelect);

    Boolean updateByExampleSelective(T o, DBSelect dbSelect);

    Boolean updateByPrimaryKey(T o);

    Boolean updateByPrimaryKeySelective(T o);

    Boolean deleteByExample(DBSelect<T> dbSelect);

    Boolean deleteByPrimaryKey(Object id, Class<T> objectClass);

    List<T> select(T o, Class<T> dbClass);

    List<T> selectByExample(DBSelect<T> dbSelect);

    T selectByPrimaryKey(Object id, Class<T> objectClass);

    Boolean edit(T object);

    Boolean editSelective(T object);

    Boolean editSelectiveList(List<T> list);

    List<DBResult> editSelectiveListByField(List<T> list, String field);

    T selectByFields(Object[] fieldValues, String[] fieldKeys, Class<T> dbClass);

    /**
     * Reports the outcome as a DBResult holding an operation code, the new local id and the row
     * found before an update.
     */
    DBResult editSelectiveByFields(T object, String[] fields);

    List<DBResult> editSelectiveListByFields(List<T> list, String[] fields);

    List<DBResult> updateSelectiveListByExample(List<T> list, List<DBSelect<T>> wheredcs);
}
