/*
 * Runs synchronous database work for entity objects through a DBHelp, using DBExample to turn
 * objects and DBSelect conditions into SQL and decrypting every selected row in place with
 * EncryptionUtils. open() must run before other calls. On the first open it compares each
 * registered table class's DBTable version with the version stored in shared preferences, and
 * drops and recreates any table whose version differs. The upsert methods pick update or insert
 * either by the object's @Id value, through contains, or by looking up caller-named key fields,
 * and report results as Boolean or DBResult. It is also an InvocationHandler, so a DBSyncOperation
 * proxy can forward calls to this instance.
 */
package com.taobao.selvodor.db;

import android.content.ContentValues;
import android.text.TextUtils;

import com.briretec.client.ahstorage.AHBaseStorage;
import com.taobao.selvodor.db.logic.DBDelete;
import com.taobao.selvodor.db.logic.DBExample;
import com.taobao.selvodor.db.logic.DBInsert;
import com.taobao.selvodor.db.logic.DBResult;
import com.taobao.selvodor.db.logic.DBSelect;
import com.taobao.selvodor.db.logic.DBUpdate;
import com.taobao.selvodor.db.utils.EncryptionUtils;
import com.taobao.diandian.util.AHLog;
import com.taobao.mobile.dipei.util.SharedPreferencesUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * T is the entity type handled by the CRUD methods, while execQuery and execQueryOne declare their
 * own T, which hides this one; that is why the select methods cast their results back to T.
 */
@SuppressWarnings("unchecked")
class DBSyncOperationer<T> implements DBSyncOperation<T>, InvocationHandler {

    private final static String TAG = "SQLiteDatabase";
    /**
     * Every SQL statement, query and table-upgrade hook goes through this helper; this class
     * builds statements but runs none itself.
     */
    private DBHelp dBHelp;
    /** 用于表升级的脏数据清理 */
    private List<Class> tableClassList;

    /**
     * Set after the first version check whether or not it succeeded, so a failed check is not
     * repeated by later open() calls on the same instance.
     */
    private boolean init = false;

    public DBSyncOperationer(DBHelp dBHelp, List<Class> tableClassList) {
        this.dBHelp = dBHelp;
        this.tableClassList = tableClassList;
    }

    /**
     * Synchronized so concurrent first opens run the table check only once; dBHelp.open() comes
     * first because the check runs drop and create statements.
     */
    public synchronized void open() {
        this.dBHelp.open();
        if (!init) {
            AHLog.Logi(TAG, "db init start");
            //数据库表升级创建必要的表，删除非必要的表的数据
            String errorMsg = "";
            try {
                errorMsg = tableVersionCheck();
            }catch (Exception e){
                e.printStackTrace();
            }
            // tableVersionCheck returns null on success, and an exception leaves errorMsg as "",
            // so isEmpty treats both as no error.
            if (!TextUtils.isEmpty(errorMsg)){
                AHLog.Loge(TAG, "数据版本检查失败:"+errorMsg);
            }
            init = true;
        }
    }

    public void close() {
        dBHelp.close();
    }

    /**
     * Called from tableVersionCheck before the table is dropped, so the helper still sees the old
     * table when it runs.
     */
    public void onUpgradeTable(Class clazz,int newVersion,int oldVersion){
        dBHelp.onUpgradeTable(clazz,newVersion,oldVersion);
    }


    //=================================基本操作接口===============================================
    public Boolean execUpdateBranch(List<String> sqls) {
        // The list-update methods collect one SQL string per object and hand the whole list to the
        // helper in a single call.
        return dBHelp.execUpdateBranch(sqls);
    }

    public Boolean execUpdate(final String sql) {
        return dBHelp.execUpdate(sql);
    }

    public int execUpdate(String table, ContentValues values, String whereClause) {
        return dBHelp.execUpdate(table, values, whereClause);
    }

    public long execInsert(String table, ContentValues values) {
        return dBHelp.execInsert(table, values);
    }

    public <T> List<T> execQuery(String sql, Class<T> clazz) {
        // Its own type parameter is unrelated to the class's T, so callers get back a list of
        // whatever class they pass.
        return dBHelp.execQuery(sql, clazz);
    }

    public <T> T execQueryOne(String sql, Class<T> clazz) {
        return dBHelp.execQueryOne(sql, clazz);
    }

    //=================================基本Crud操作接口===============================================

    public long insert(T o) {
        DBInsert insert = DBExample.createInsert(o);
        return execInsert(insert.getTableName(),insert.getInsertMap());
    }

    public long insertSelective(T o) {
        DBInsert insert = DBExample.createInsertSelective(o);
        return execInsert(insert.getTableName(),insert.getInsertMap());
    }

    public long[] insertSelectiveList(List<T> o) {
        // One result per element, in list order; each element goes through its own execInsert
        // call, so a failed insert does not stop the rest.
        long[] results = new long[o.size()];
        for (int i=0; i<o.size(); i++){
            results[i] = insertSelective(o.get(i));
        }
        return results;
    }

    public Boolean updateList(List<T> list) {
         // The capacity is only a sizing hint, for example 15 slots for 10 objects; the list gets
         // exactly one statement per object.
         List<String> sqls = new ArrayList<String>((int)(list.size()*1.5));
         for (T o : list){
             sqls.add(DBExample.createUpdate(o).sql());
         }
        return execUpdateBranch(sqls);
    }

    public Boolean updateSelectiveList(List<T> list) {
         List<String> sqls = new ArrayList<String>((int)(list.size()*1.5));
         for (T o : list){
             sqls.add(DBExample.createUpdateSelective(o).sql());
         }
         return execUpdateBranch(sqls);
    }

    public Boolean updateByExample(T o,DBSelect dbSelect){
        DBUpdate update = DBExample.createUpdate(o,dbSelect);
        return execUpdate(update.sql());
    }

    public Boolean updateByExampleSelective(T o,DBSelect dbSelect){
        DBUpdate update = DBExample.createUpdateSelective(o,dbSelect);
        return execUpdate(update.sql());
    }

    public Boolean updateByPrimaryKey(T o){
        DBUpdate update = DBExample.createUpdate(o);
        return execUpdate(update.sql());
    }

    public Boolean updateByPrimaryKeySelective(T o){
        DBUpdate update = DBExample.createUpdateSelective(o);
        return execUpdate(update.sql());
    }

    public Boolean deleteByExample(DBSelect<T> dbSelect) {
        // The target table comes from the query class carried by the DBSelect itself.
        DBDelete where = DBExample.createDelete(dbSelect,dbSelect.getQueryClass());
        return execUpdate(where.sql());
    }


    public Boolean deleteByPrimaryKey(Object id , Class<T> objectClass) {
        DBDelete where = DBExample.createDeleteById(id,objectClass);
        return execUpdate(where.sql());
    }

    public List<T> select(T o, Class<T> dbClass){
        DBSelect where = DBExample.createSelect(o);
        // Rows are decrypted in place one by one, so callers receive the decrypted field values.
        List<T> results = (List<T>) execQuery(where.sql(), dbClass);
        for (T result : results){
            EncryptionUtils.decryptAes(result);
        }
        return results;
    }

    public List<T> selectByExample(DBSelect<T> dbSelect){
        List<T> results = (List<T>) execQuery(dbSelect.sql(), dbSelect.getQueryClass());
        for (T result : results){
            EncryptionUtils.decryptAes(result);
        }
        return results;
    }

    public T selectByPrimaryKey(Object id,Class<T> objectClass){
        DBSelect where = DBExample.createSelectById(id , objectClass);
        T result = (T) execQueryOne(where.sql(), objectClass);
        EncryptionUtils.decryptAes(result);
        return result;
    }


    //====================================高级接口======================================================

    public Boolean edit(T object) {
        // Existence is decided by the @Id value; an insert counts as success when the returned row
        // id is not negative, so -1 gives false.
        if (contains(object)) {
            return updateByPrimaryKey(object);
        } else {
            return insert(object) >= 0;
        }
    }

    public Boolean editSelective(T object) {
        if (contains(object)) {
            return updateByPrimaryKeySelective(object);
        } else {
            return insertSelective(object) >= 0;
        }
    }

    /**
     * 批量插入给定的对象列表（如果给定的对象已在表中则更新，没有则插入）。
     *
     * @param list 对象列表
     */
    public Boolean editSelectiveList(List<T> list) {
        // Every element is processed even after a failure; &= makes the overall result false if
        // any element fails, for example true, false, true gives false.
        Boolean result = true;
        for (T object : list) {
            result &= editSelective(object);
        }

        return result;
    }


    /**
     * 批量更新或插入数据，并返回结果
     */
    public List<DBResult> editSelectiveListByField(List<T> list, String field) {
        List<DBResult> results = new ArrayList<DBResult>();
        for(T object : list){
            // The single field name is wrapped in a one-element array, so each object is matched
            // on that one column.
            results.add(editSelectiveByFields(object,new String[]{field}));
        }
        return results;
    }

    public T selectByFields(Object[] fieldValues, String[] fieldKeys, Class<T> dbClass) {
        DBSelect dbSelect = DBExample.createSelectByField(fieldValues,fieldKeys,dbClass);
        T result = (T) execQueryOne(dbSelect.sql(), dbClass);
        EncryptionUtils.decryptAes(result);
        return result;
    }

    public DBResult editSelectiveByFields(T object, String[] fields) {

        // Reads each named key field by reflection; if every value is null the object cannot be
        // matched, so a default DBResult is returned and nothing is written.
        Object[] fieldValues = new Object[fields.length];
        boolean hasNotNullFieldValues = false;
        for (int i = 0; i < fields.length; ++i) {
            fieldValues[i] = getFieldValue(object, fields[i]);
            if (fieldValues[i]!=null){
                hasNotNullFieldValues = true;
            }
        }

        DBResult result = new DBResult();

        if(!hasNotNullFieldValues){
            return result;
        }

        // The lookup matches all key fields at once; a hit means update and keep the old row in
        // originalDO, a miss means insert.
        T originalObject = selectByFields(fieldValues, fields, (Class<T>)object.getClass());
        if(originalObject != null){
            // The update matches rows by all the given key fields, the same as the lookup above.
            DBSelect<T> where = DBExample.createSelectByField(fieldValues, fields, (Class<T>) object.getClass());
            Boolean success = updateByExampleSelective(object,where);
            // execUpdate returns a boxed Boolean, so null is checked before unboxing and counted
            // as a failure.
            result.operation = (success!=null && success) ? DBResult.OPERATION_UPDATE : DBResult.OPERATION_FAIL;
            result.originalDO = originalObject;
        }else{
            result.localId = insertSelective(object);
            // A negative row id, for example -1, is recorded as OPERATION_FAIL, with the id still
            // kept in localId.
            result.operation = result.localId >= 0 ? DBResult.OPERATION_INSERT  : DBResult.OPERATION_FAIL;
        }

        return result;
    }

    public List<DBResult> editSelectiveListByFields(List<T> list, String[] fields) {
        List<DBResult> results = new ArrayList<DBResult>();
        for(T object : list){
            results.add(editSelectiveByFields(object,fields));
        }
        return results;
    }

    public List<DBResult> updateSelectiveListByExample(List<T> list, List<DBSelect<T>> wheredcs) {
        // A size mismatch returns a list holding one FAIL entry instead of one entry per element,
        // so callers must check the size as well.
        if(list.size() != wheredcs.size()){
            AHLog.Loge(TAG,"data size "+list.size()+" != wheres size"+wheredcs.size());
            List<DBResult> results = new ArrayList<DBResult>();
            DBResult result = new DBResult();
            result.operation = DBResult.OPERATION_FAIL;
            results.add(result);
            return results;
        }

        List<DBResult> results = new ArrayList<DBResult>();
        for(int i=0;i<list.size();i++){
            T object = list.get(i);
            DBResult result = new DBResult();
            // Whether to update is still decided by the primary key, while the update itself uses
            // the where clause at the same index.
            if (contains(object)) {
                DBUpdate update = DBExample.createUpdateSelective(object,wheredcs.get(i));
                ContentValues values = DBExample.objectToContentValuesSelective(object);
                // The ContentValues overload returns the changed-row count: above 0 means UPDATE,
                // 0 means the where clause matched nothing (INVALID), and a negative count means
                // FAIL.
                int changes = execUpdate(update.getTableName(), values, update.getWhere().sql());
                if(changes > 0){
                    result.operation = DBResult.OPERATION_UPDATE;
                }else if(changes == 0){
                    result.operation = DBResult.OPERATION_INVALID;
                }else{
                    result.operation = DBResult.OPERATION_FAIL;
                }
            } else {
                result.localId = insertSelective(object);
                result.operation = result.localId >= 0 ? DBResult.OPERATION_INSERT  : DBResult.OPERATION_FAIL;
            }
            results.add(result);
        }
        return results;
    }


    //====================================私有方法================================================

    /**
     * 判断数据库是否包含指定的泛型对象。
     *
     * @param object 指定的泛型对象
     * @return true：包含该对象；false：未包含该对象。
     */
    private Boolean contains(T object) {
        Class<T> clazz = (Class<T>) object.getClass();
        // getDeclaredFields covers only fields declared on the object's own class, not inherited
        // ones, and the first field carrying @Id wins.
        Field fields[] = clazz.getDeclaredFields();
        Object idValue = null;
        for (Field field : fields) {
            field.setAccessible(true);
            Id idAnno = field.getAnnotation(Id.class);
            if (idAnno != null) {
                try {
                    AHLog.Logd(TAG, "fieldName:" + field.getName());
                    idValue = field.get(object);
                    break;
                } catch (IllegalAccessException e) {
                    AHLog.Logi(TAG, "e:" + e.getLocalizedMessage() + e.getMessage());
                    e.printStackTrace();
                    // A read failure leaves idValue null, so the object is treated as not yet
                    // stored.
                    break;
                }
            }
        }

        if (idValue == null) {
            // 对象主键为空时表示对象尚未存储，直接返回false
            return false;
        } else {
            // The object counts as stored only if a row with that key can be selected.
            T fakeObject = selectByPrimaryKey(idValue, clazz);
            AHLog.Logd(TAG, "contains id:" + idValue + "=" + fakeObject);
            return fakeObject != null;
        }
    }

    private Object getFieldValue(T object, String field) {
        Class<T> clazz = (Class<T>) object.getClass();
        Object value = null;
        try {
            // getField finds only public fields, inherited ones included; any failure is logged
            // and gives null, which editSelectiveByFields treats as an unset key.
            Field userIdField = clazz.getField(field);
            userIdField.setAccessible(true);
            value = userIdField.get(object);
        } catch (Exception e) {
            AHLog.Logi(TAG, "e:" + e.getLocalizedMessage() + e.getMessage());
            e.printStackTrace();
        }

        return value;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Calls made through a DBSyncOperation proxy run on this instance. Exceptions thrown by
        // the target are rethrown as they were thrown.
        try {
            // Method.invoke wraps the target's exceptions in InvocationTargetException, so
            // unwrapping lets proxy callers catch the real exception type.
            return method.invoke(this,args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    /**
     * 数据表版本检查
     * @return null 为没有错误,否则为错误提示
     */
    private String tableVersionCheck(){
        // Returns at the first failing table, so later tables in the list are not checked in this
        // pass.
        for (Class clazz:tableClassList){
            DBTable dbTable = (DBTable) clazz.getAnnotation(DBTable.class);
            if(dbTable==null){
                return clazz.getName()+"注释缺失";
            }
            String dbName = dbTable.dbName();
            String tableName = dbTable.tableName();
            int newVersion = dbTable.tableVersion();
            // A version never stored reads as 0; for example stored 2 with annotation 3 rebuilds
            // the table, and stored 3 with annotation 3 leaves it alone.
            int oldVersion = getOldTableVersion(dbName,tableName);
            AHLog.Logi(TAG, "tableVersionCheck:table=" + tableName+ " oldVersion="+ oldVersion+ "=="+"newVersion="+ newVersion);
            // Because 0 is also the value for a table never recorded, a table declared with
            // version 0 is rebuilt on every first open.
            if (oldVersion==0||oldVersion!=newVersion){
                //版本不一样，升级前的数据表处理
                onUpgradeTable(clazz,newVersion,oldVersion);
                //执行表的升级操作
                String error = createNewTable(dbName,tableName,clazz,newVersion);
                if(!TextUtils.isEmpty(error)){
                 return error;
                }
            }
        }
        return null;
    }

    /**
     * 删除并重新创建数据表，成功后记录新版本
     * @return null 为没有错误
     */
    private String createNewTable(String dbName,String tableName,Class clazz,int version){
        AHLog.Logi(TAG, "createNewTable: dbName="+dbName+" tableName="+tableName+" version="+version);
        // The drop must succeed before the create runs, and the version is stored only after both
        // succeed, so a failed rebuild is tried again on the next check.
        Boolean droppedTableResult = execUpdate(DBExample.dropTable(clazz));
        AHLog.Logi(TAG, "dropTable:" + tableName + " success=" + droppedTableResult);
        if (!droppedTableResult){
            return clazz.getName()+"表删除失败";
        }else {
            Boolean createTableResult = execUpdate(DBExample.createTable(clazz));
            AHLog.Logi(TAG, "createTable:" + tableName + " success=" + createTableResult);
            if (!createTableResult) {
                return clazz.getName()+"表创建失败";
            } else {
                setNewTableVersion(dbName,tableName,version);
                return null;
            }
        }
    }

    /**
     * 设置数据表版本
     */
    private void setNewTableVersion(String dbName,String tableName,int newVersion){
        // The preference key is dbName and tableName joined with no separator.
        SharedPreferencesUtils.setParam(AHBaseStorage.getInstance().getApplication(), dbName+tableName, newVersion);
    }

    /**
     * 从本地获取旧版本号
     */
    private int getOldTableVersion(String dbName,String tableName){
        // getParam returns Object; the default 0 keeps the cast working when no version was ever
        // stored.
        return (int) SharedPreferencesUtils.getParam(AHBaseStorage.getInstance().getApplication(), dbName+tableName, 0);
    }
}
