/*
 * Static factories that turn model objects into DBSelect, DBUpdate, DBDelete and DBInsert builders
 * and generate CREATE TABLE and DROP TABLE text, all by reflecting over the model's declared
 * fields. Field values are gathered by four variants, a Map or ContentValues, each either full or
 * selective, where selective skips null fields. Each variant skips synthetic fields,
 * serialVersionUID and fields annotated LocalId, and encrypts String fields annotated Encryption
 * with EncryptionUtils.encryptionAes. getFieldType is shared by createTable and putValue, so a
 * column's SQL type and the form of its stored value agree. Only fields declared on the model's
 * own class are read, so inherited fields never become columns or values.
 */
package com.taobao.selvodor.db.logic;

import android.content.ContentValues;
import android.text.TextUtils;

import com.taobao.selvodor.db.DBTable;
import com.taobao.selvodor.db.Encryption;
import com.taobao.selvodor.db.LocalId;
import com.taobao.selvodor.db.utils.EncryptionUtils;
import com.taobao.diandian.util.AHLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DBExample {
    /**
     * model is not read as an object here; it is used directly as the value compared against the
     * primary key column.
     */
    public static DBDelete createDeleteById(Object model, Class tClass) {
        DBDelete<Object> result = new DBDelete<Object>(tClass);
        result.getWhere().andEquals(result.getPrimaryKey(), model);
        return result;
    }

    /**
     * Only the select's where clause is reused; its paging, ordering and column list do not affect
     * the DELETE.
     */
    public static DBDelete createDelete(DBSelect  dbSelect,Class tClass) {
        DBDelete<Object> result = new DBDelete<Object>(tClass);
        result.setWhere(dbSelect.getWhere());
        return result;
    }
    
    /**
     * Query by example: each non-null field becomes an AND equality, and encrypted fields are
     * compared in their encrypted form. HashMap iteration leaves the condition order unspecified,
     * and a model with all fields null gives an empty where, which selects every row.
     */
    public static DBSelect createSelect(Object model) {
        DBSelect<Object> dbSelect = new DBSelect<Object>((Class<Object>) model.getClass());
        Map<String, Object> map = objectToMapSelective(model);
        Set<String> keySet = map.keySet();
        for (String key : keySet) {
            dbSelect.getWhere().andEquals(key, map.get(key));
        }
        return dbSelect;
    }

    public static DBSelect createSelectById(Object model, Class tClass) {
        DBSelect<Object> result = new DBSelect<Object>(tClass);
        result.getWhere().andEquals(result.getPrimaryKey(), model);
        // Page index 0 is clamped to offset 0 by DBSelect, so the query ends with LIMIT 0 , 1.
        result.selectPage(0, 1);
        return result;
    }

    /**
     * strings and strField are paired by index, so strings must be at least as long as strField.
     * Null values are skipped, the rest are joined with AND, and only one row is returned.
     */
    public static DBSelect createSelectByField(Object[] strings, String[] strField, Class tClass) {
        DBSelect<Object> result = new DBSelect<Object>(tClass);
        for (int i = 0; i < strField.length; i++) {
            if (strings[i] != null) {
                result.getWhere().andEquals(strField[i], strings[i]);
            }
        }
        result.selectPage(0, 1);
        return result;
    }

    /**
     * Every mapped field is set, including null ones, which overwrite their columns with NULL.
     */
    public static DBUpdate createUpdate(Object model,DBSelect dbSelect) {
        DBUpdate<Object> dbUpdate = new DBUpdate<Object>((Class<Object>) model.getClass());
        Map<String, Object> map = objectToMap(model);
        dbUpdate.setUpdateMap(map);
        dbUpdate.setWhere(dbSelect.getWhere());
        return dbUpdate;
    }

    /**
     * The row is found by the primary key value read from the model; if that field is annotated
     * LocalId it is absent from the map and the condition gets null.
     */
    public static DBUpdate createUpdate(Object model) {
        DBUpdate<Object> dbUpdate = new DBUpdate<Object>((Class<Object>) model.getClass());
        Map<String, Object> map = objectToMap(model);
        dbUpdate.setUpdateMap(map);
        String primaryKey = dbUpdate.getPrimaryKey();
        dbUpdate.getWhere().whereEquals(primaryKey, map.get(primaryKey));
        return dbUpdate;
    }

    /**
     * Only non-null fields are set, so columns for null fields keep their stored values.
     */
    public static DBUpdate createUpdateSelective(Object model,DBSelect dbSelect) {
        DBUpdate<Object> dbUpdate = new DBUpdate<Object>((Class<Object>) model.getClass());
        Map<String, Object> map = objectToMapSelective(model);
        dbUpdate.setUpdateMap(map);
        dbUpdate.setWhere(dbSelect.getWhere());
        return dbUpdate;
    }

    public static DBUpdate createUpdateSelective(Object model) {
        DBUpdate<Object> dbUpdate = new DBUpdate<Object>((Class<Object>) model.getClass());
        Map<String, Object> map = objectToMapSelective(model);
        dbUpdate.setUpdateMap(map);
        String primaryKey = dbUpdate.getPrimaryKey();
        dbUpdate.getWhere().whereEquals(primaryKey, map.get(primaryKey));
        return dbUpdate;
    }

    public static DBInsert createInsert(Object model) {
        DBInsert<Object> dbInsert = new DBInsert<Object>((Class<Object>) model.getClass());
        ContentValues contentValues = objectToContentValues(model);
        dbInsert.setInsertMap(contentValues);
        return dbInsert;
    }

    /**
     * Null fields are left out of the insert, so their columns take the table's defaults.
     */
    public static DBInsert createInsertSelective(Object model) {
        DBInsert<Object> dbInsert = new DBInsert<Object>((Class<Object>) model.getClass());
        ContentValues contentValues = objectToContentValuesSelective(model);
        dbInsert.setInsertMap(contentValues);
        return dbInsert;
    }

    /**
     * Nulls are written as explicit NULL for mapped types. An Encryption field whose encrypted
     * result is empty is left out entirely, and an Encryption field that does not hold a String
     * goes through putValue unencrypted.
     */
    private static ContentValues objectToContentValues(Object model) {

        ContentValues contentValues = new ContentValues();

        Field fields[] = model.getClass().getDeclaredFields();
        for (Field field : fields) {
            // Synthetic fields, such as an inner class's reference to its outer instance, are not
            // model data.
            if (field.isSynthetic())
                continue;

            if("serialVersionUID".equals(field.getName())){
                continue;
            }

            try {
                // LocalId fields are skipped because createTable declares them AUTOINCREMENT, so
                // SQLite assigns their values.
                LocalId localId = field.getAnnotation(LocalId.class);
                if (localId == null) {
                    field.setAccessible(true);
                    String key = field.getName();
                    Object value = field.get(model);

                    Encryption encryption  = field.getAnnotation(Encryption.class);
                    if(encryption != null && value instanceof String){
                        String encryValue = EncryptionUtils.encryptionAes((String)value);
                        if(!TextUtils.isEmpty(encryValue)){
                            contentValues.put(key,encryValue);
                        }
                    }else {
                        putValue(contentValues, field, value);
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return contentValues;
    }


    /**
     * Unlike objectToContentValues, an encrypted value is put even when the encryption result is
     * empty.
     */
    public static ContentValues objectToContentValuesSelective(Object model) {
        ContentValues result = new ContentValues();
        Field fields[] = model.getClass().getDeclaredFields();
        for (Field field : fields) {
            if (field.isSynthetic())
                continue;

            if("serialVersionUID".equals(field.getName())){
                continue;
            }

            try {
                LocalId localId = field.getAnnotation(LocalId.class);
                if (localId == null) {
                    field.setAccessible(true);
                    String key = field.getName();
                    Object value = field.get(model);
                    if (value != null) {
                        Encryption encryption  = field.getAnnotation(Encryption.class);
                        if(encryption != null && value instanceof String){
                            String encryValue = EncryptionUtils.encryptionAes((String)value);
                            result.put(key, encryValue);
                        }else {
                            putValue(result, field, value);
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Values stay as raw Java objects for DBUpdate.sql, which quotes anything that is not a
     * Number; fields of types getFieldType does not map are included too.
     */
    private static Map<String, Object> objectToMap(Object model) {
        Map<String, Object> result = new HashMap<String, Object>();
        Field fields[] = model.getClass().getDeclaredFields();
        for (Field field : fields) {
            if (field.isSynthetic())
                continue;

            if("serialVersionUID".equals(field.getName())){
                continue;
            }

            try {
                LocalId localId = field.getAnnotation(LocalId.class);
                if (localId == null) {
                    field.setAccessible(true);
                    String key = field.getName();
                    Object value = field.get(model);

                    Encryption encryption  = field.getAnnotation(Encryption.class);
                    if(encryption != null && value instanceof String){
                        String encryValue = EncryptionUtils.encryptionAes((String)value);
                        if(!TextUtils.isEmpty(encryValue)){
                            result.put(key, encryValue);
                        }
                    } else {
                        result.put(key, value);
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private static Map<String, Object> objectToMapSelective(Object model) {
        Map<String, Object> result = new HashMap<String, Object>();
        Field fields[] = model.getClass().getDeclaredFields();
        for (Field field : fields) {
            if (field.isSynthetic())
                continue;

            if("serialVersionUID".equals(field.getName())){
                continue;
            }

            try {
                LocalId localId = field.getAnnotation(LocalId.class);
                if (localId == null) {
                    field.setAccessible(true);
                    String key = field.getName();
                    Object value = field.get(model);
                    if (value != null) {
                        Encryption encryption  = field.getAnnotation(Encryption.class);
                        if(encryption != null && value instanceof String){
                            String encryValue = EncryptionUtils.encryptionAes((String)value);
                            result.put(key, encryValue);
                        } else {
                            result.put(key, value);
                        }

                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String dropTable(Class tClass) {
        DBTable dbTable = (DBTable) tClass.getAnnotation(DBTable.class);
        String tableName = dbTable.tableName();
        return "DROP TABLE IF EXISTS " + tableName;
    }

    /**
     * Example: table t with fields long id annotated LocalId and String name gives "CREATE TABLE
     * IF NOT EXISTS t ( id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT ) ". Column order follows
     * getDeclaredFields, which has no guaranteed order.
     */
    public static <T extends Class>String createTable(T tClass){
        StringBuilder result = new StringBuilder();
        DBTable dbTable = (DBTable) tClass.getAnnotation(DBTable.class);
        String tableName = dbTable.tableName();
        AHLog.Logd(TAG, "tClass:" + tClass);
        result.append("CREATE TABLE IF NOT EXISTS ");
        result.append(tableName).append(" (").append(" ");

        Field fields[] = tClass.getDeclaredFields();

        List<Field> columns = new ArrayList<Field>();


        // Filtering first means the comma check in the next loop counts only real columns, so no
        // trailing comma appears when unmapped fields come last.
        for (Field field : fields) {
            if (field.isSynthetic()){
                continue;
            }

            Class fieldClass = field.getType();
            String fieldType = getFieldType(fieldClass);
            if(!TextUtils.isEmpty(fieldType)) {
                columns.add(field);
            }
        }

        for (int i = 0; i < columns.size(); ++i) {
            Field field = columns.get(i);
            field.setAccessible(true);
            // The cast holds because only String, primitive and boxed types pass the filter above,
            // and their generic type is the plain Class.
            Class fieldClass = (Class) field.getGenericType();
            String fieldName = field.getName();
            result.append(fieldName);
            result.append(" ");
            result.append(getFieldType(fieldClass));
            LocalId column = (LocalId) field.getAnnotation(LocalId.class);
            // SQLite allows AUTOINCREMENT only on an INTEGER PRIMARY KEY, so a LocalId field must
            // be an int or long.
            if (column != null) {
                result.append(" PRIMARY KEY AUTOINCREMENT");
            }

            if (i != columns.size() - 1) {
                result.append(",");
            }

        }
        result.append(" ").append(")").append(" ");
        return result.toString();
    }

    private static final String TAG = "SQLiteDatabase";

    public static void main(String args[]) {
        Integer test = Integer.valueOf(1);
        if (test.getClass().equals(Integer.class)) {
            System.out.println(true);
        } else {
            System.out.println(false);
        }

    }

    /**
     * Maps String to TEXT, int and long to INTEGER, boolean to BLOB, float and double to REAL,
     * with boxed and primitive forms treated alike; any other type gives an empty string, which
     * callers use to drop the field.
     */
    private static String getFieldType(Class fieldClass) {
        AHLog.Logd(TAG, "fieldClass:" + fieldClass);
        AHLog.Logd(TAG, "fieldClassName:" + fieldClass.getName());

        if (fieldClass == String.class) {
            return "TEXT";
        }

        if (isInt(fieldClass)) {
            return "INTEGER";
        }

        if (isLong(fieldClass)) {
            return "INTEGER";
        }

        if (isBoolean(fieldClass)) {
            return "BLOB";
        }

        if (isFloat(fieldClass)) {
            return "REAL";
        }

        if (isDouble(fieldClass)) {
            return "REAL";
        }

        return "";
    }

    /**
     * Converts through String.valueOf and back, e.g. Integer 42 becomes "42" and then Long 42, and
     * float 1.5f becomes Double 1.5. A value of an unmapped type matches no branch and adds
     * nothing, even when it is null.
     */
    private static void putValue(ContentValues result, Field field, Object value) {
        String fieldTypeString = getFieldType(field.getType());
        if (value == null && !TextUtils.isEmpty(fieldTypeString)) {
            result.putNull(field.getName());
            return;
        }
        String valueString = String.valueOf(value);

        if ("TEXT".equals(fieldTypeString)) {
            result.put(field.getName(), valueString);
        } else if ("INTEGER".equals(fieldTypeString)) {
            result.put(field.getName(), Long.parseLong(valueString));
        } else if ("BLOB".equals(fieldTypeString)) {
            result.put(field.getName(), Boolean.parseBoolean(valueString));
        } else if ("REAL".equals(fieldTypeString)) {
            result.put(field.getName(), Double.parseDouble(valueString));
        }
    }

    private static boolean isDouble(Class fieldClass) {
        // Primitive classes such as double.class never equal their boxed class, so they are
        // matched by name as well.
        return fieldClass.equals(Double.class) || "double".equals(fieldClass.getName());
    }

    private static boolean isInt(Class fieldClass) {
        return fieldClass.equals(Integer.class) || "int".equals(fieldClass.getName());
    }

    private static boolean isLong(Class fieldClass) {
        return fieldClass.equals(Long.class) || "long".equals(fieldClass.getName());
    }

    private static boolean isFloat(Class fieldClass) {
        return fieldClass.equals(Float.class) || "float".equals(fieldClass.getName());
    }

    private static boolean isBoolean(Class fieldClass) {
        return fieldClass.equals(Boolean.class) || "boolean".equals(fieldClass.getName());
    }
}
