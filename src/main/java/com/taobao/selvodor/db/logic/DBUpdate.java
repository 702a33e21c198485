/*
 * Renders an UPDATE that sets each entry of its value map on the model's table and filters the
 * rows by the inherited where clause.
 */
package com.taobao.selvodor.db.logic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBUpdate<T> extends DBWhere implements ToSql {

    private Map<String, Object> map = new HashMap<String, Object>();

    public DBUpdate(Class<T> queryClass) {
        super(queryClass);
    }

    public void setUpdateMap(Map<String, Object> map) {
        this.map = map;
    }

    @Override
    public String sql() {
        String where = getWhere().sql();
        StringBuilder updateParams = new StringBuilder();
        // Keys are read into a list once, so the SET order follows the map's iteration order.
        List<String> keyList = new ArrayList<String>(map.keySet());
        for (int i = 0; i < keyList.size(); i++) {
            String key = keyList.get(i);
            Object value = escape(map.get(key));
            updateParams.append(key).append("=");
            // Null and Number values are written bare, everything else is quoted, so a Boolean
            // becomes 'true' or 'false'.
            if (value == null || value instanceof Number) {
                updateParams.append(value);
            } else {
                updateParams.append("'").append(value).append("'");
            }

            if (i != keyList.size() - 1) {
                updateParams.append(",");
            }
        }
        // Example: map name=a'b and age=5 gives "UPDATE t SET name='a''b',age=5 WHERE " followed
        // by the where text, with the key order depending on the map.
        return String.format("UPDATE %s SET %s WHERE %s", getTableName(), updateParams.toString(), where);
    }
}
