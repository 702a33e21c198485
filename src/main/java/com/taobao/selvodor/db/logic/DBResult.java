package com.taobao.selvodor.db.logic;

/**
 * What an edit by fields did: the operation, the new row id of an insert, the row found before an update.
 */
public class DBResult {
    public static final int OPERATION_FAIL = -1;
    public static final int OPERATION_INVALID = 0;
    public static final int OPERATION_INSERT = 1;
    public static final int OPERATION_UPDATE = 2;

    public int operation = OPERATION_INVALID;
    public long localId = -1;
    public Object originalDO;
}
