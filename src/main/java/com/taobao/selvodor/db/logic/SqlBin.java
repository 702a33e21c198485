package com.taobao.selvodor.db.logic;

/**
 * One typed piece of a SQL fragment: "key" (a column), "value" (quoted unless a number), "relation" or "sql" (raw text).
 */
public class SqlBin {
    private String type;
    private Object value;

    public SqlBin(String type, Object value) {
        this.type = type;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }
}
