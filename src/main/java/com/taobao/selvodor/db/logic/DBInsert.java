/*
 * Keeps one row's column values in a ContentValues and renders them as an INSERT statement for the
 * model's table. Each value is escaped, with strings quoted and numbers written bare.
 */
package com.taobao.selvodor.db.logic;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.List;

public class DBInsert<T> extends DBClass<T> implements ToSql {
    private ContentValues map = new ContentValues();
    public DBInsert(Class<T> queryClass) {
        super(queryClass);
    }

    public void setInsertMap(ContentValues map) {
        this.map = map;
    }

    public ContentValues getInsertMap() {
        return map;
    }

    @Override
    public String sql() {
        StringBuilder key = new StringBuilder();
        StringBuilder values = new StringBuilder();
        // Keys are copied into a list once, so the column list and the value list are built in the
        // same order.
        List<String> keyList = new ArrayList<String>(map.keySet());
        for (int i = 0; i < keyList.size(); i++) {
            String keyStr = keyList.get(i);
            key.append(keyStr);
            Object value = escape(map.get(keyStr));
            // null becomes the NULL literal and numbers are written bare; everything else is
            // quoted, e.g. name=O'Neil and age=3 give (name,age) VALUES ('O''Neil',3), with key
            // order depending on the map.
            if( value == null || value instanceof Number) {
                values.append(value);
            } else {
                values.append("'").append(value).append("'");
            }

            if (i != keyList.size() - 1) {
                key.append(",");
                values.append(",");
            }
        }
        return String.format("INSERT INTO %s (%s) VALUES (%s)", getTableName(), key.toString(), values.toString());
    }
}
