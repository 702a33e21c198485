/*
 * Declares asynchronous inserts, updates, deletes, selects, raw SQL runs and edits, most offered
 * in an untagged and a tagged overload. Every operation returns void, so its outcome has to be
 * read from the listener rather than from the call itself.
 */
package com.taobao.selvodor.db;

import com.taobao.selvodor.db.logic.DBSelect;

import java.util.List;

/**
 * The ORM's operations queued on a background executor; each result reaches the OnDBAsyncOperationListener with
 * the call's tag.
 */
public interface DBAsyncOperation {
    /**
     * The untagged overloads pass no caller-chosen tag, so use the tagged form when several calls
     * of one kind may be pending and the listener must tell their results apart.
     */
    void insert(Object entity);

    void insert(Object entity, Object tag);

    void insertSelective(Object entity);

    void insertSelective(Object entity, Object tag);

    void insertSelectiveList(List list);

    void insertSelectiveList(List list, Object tag);

    void updateList(List list);

    void updateList(List list, Object tag);

    void updateSelectiveList(List list);

    void updateSelectiveList(List list, Object tag);

    /**
     * The example-based calls pick their rows with a DBSelect criteria rather than a primary key.
     */
    void updateByExample(Object entity, DBSelect criteria);

    void updateByExample(Object entity, DBSelect criteria, Object tag);

    void updateByExampleSelective(Object entity, DBSelect criteria);

    void updateByExampleSelective(Object entity, DBSelect criteria, Object tag);

    void updateByPrimaryKey(Object entity);

    void updateByPrimaryKey(Object entity, Object tag);

    void updateByPrimaryKeySelective(Object entity);

    void updateByPrimaryKeySelective(Object entity, Object tag);

    void deleteByExample(DBSelect criteria);

    void deleteByExample(DBSelect criteria, Object tag);

    /**
     * Only the key value is passed here, so the entity Class is needed as well.
     */
    void deleteByPrimaryKey(Object value, Class cla);

    void deleteByPrimaryKey(Object value, Class cla, Object tag);

    void select(Object entity, Class cls);

    void select(Object entity, Class cls, Object tag);

    void selectByExample(DBSelect criteria);

    void selectByExample(DBSelect criteria, Object tag);

    void selectByPrimaryKey(Object value, Class cla);

    void selectByPrimaryKey(Object value, Class cla, Object tag);

    /**
     * execUpdate takes a single SQL string, while execUpdateBranch takes a list of them.
     */
    void execUpdate(String sql);

    void execUpdate(String sql, Object tag);

    void execUpdateBranch(List sqls);

    void execUpdateBranch(List list, Object tag);

    /**
     * The query calls take the Class that each returned row is read into.
     */
    void execQuery(String sql, Class cls);

    void execQuery(String sql, Class cls, Object tag);

    void execQueryOne(String sql, Class cls);

    void execQueryOne(String sql, Class cls, Object tag);

    void edit(Object entity);

    void edit(Object entity, Object tag);

    void editSelective(Object entity);

    void editSelective(Object entity, Object tag);

    void editSelectiveList(List entityList);

    void editSelectiveList(List entityList, Object tag);

    /**
     * The condition values and their field names arrive as two separate arrays, so the caller
     * builds them side by side.
     */
    void selectByFields(Object[] condition, String[] conditionName, Class cls, Object tag);

    void editSelectiveByFields(Object entity, String[] conditionName, Object tag);

    void editSelectiveListByField(List entityList, String conditionName, Object tag);

    void editSelectiveListByFields(List entityList, String[] conditionNames, Object tag);

    /**
     * The entities and their examples arrive as two separate lists.
     */
    void updateSelectiveListByExample(List entityList, List example, Object tag);

    /**
     * Unlike the other operations, open and close have no tagged overload.
     */
    void open();

    void close();

}
