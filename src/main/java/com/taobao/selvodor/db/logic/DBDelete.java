/*
 * Builds a DELETE statement for the model's table that removes the rows matched by the inherited
 * where clause.
 */
package com.taobao.selvodor.db.logic;

public class DBDelete<T> extends DBWhere implements ToSql {

    public DBDelete(Class<T> queryClass) {
        super(queryClass);
    }

    @Override
    public String sql() {
        String where = getWhere().sql();
        return String.format("DELETE FROM %s WHERE %s", getTableName(), where);
    }
}
