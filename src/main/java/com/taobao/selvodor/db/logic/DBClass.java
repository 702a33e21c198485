/*
 * Reads table metadata from an annotated model class for the SQL builders that extend it. The
 * constructor takes the table name from the DBTable annotation and the primary key name from the
 * first declared field annotated with Id. A class without DBTable makes the constructor throw
 * NullPointerException, and primaryKey stays null when no field has Id. escape prepares string
 * values for embedding in quoted SQL literals.
 */
package com.taobao.selvodor.db.logic;

import com.taobao.selvodor.db.DBTable;
import com.taobao.selvodor.db.Id;

import java.lang.reflect.Field;

public class DBClass<T> {

    private Class<T> queryClass;
    private String tableName;
    private String primaryKey;
    public DBClass(Class<T> queryClass) {
        this.queryClass = queryClass;
        DBTable dbTable = queryClass.getAnnotation(DBTable.class);
        this.tableName = dbTable.tableName();

        Field[] fields = queryClass.getDeclaredFields();
        for (Field field : fields) {
            Id column = field.getAnnotation(Id.class);
            if (column != null) {
                primaryKey = field.getName();
                break;
            }
        }
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    /**
     * Class.getField only finds public fields, inherited ones included; the method returns the
     * name it was given, or null when no such public field exists.
     */
    public String getField(String fieldName) {
        try {
            Field field = queryClass.getField(fieldName);
            if (field != null) {
                return field.getName();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public Class<T> getQueryClass() {
        return queryClass;
    }

    public void setQueryClass(Class<T> queryClass) {
        this.queryClass = queryClass;
    }

    /**
     * Doubles single quotes so the value can sit inside '...', e.g. O'Neil becomes O''Neil;
     * non-strings are returned unchanged.
     */
    protected Object escape(Object obj) {
        if (obj != null && obj instanceof String) {
            String strObj = (String) obj;
            return strObj.replace("'", "''");
        } else {
            return obj;
        }
    }
}
