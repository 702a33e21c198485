/*
 * Adapts an AliResultSet to the AVFSDBCursor interface by forwarding each call to the public
 * resultSet field. While that field is null, close does nothing, next returns false, getLong
 * returns -1 and the string and byte getters return null, so an unset cursor behaves as empty.
 */
package com.taobao.alivfsadapter.database.alidb;

import com.taobao.alivfsadapter.AVFSDBCursor;
import com.taobao.android.alivfsdb.AliResultSet;

public class AVFSAliDBCursorImpl extends AVFSDBCursor {
    public AliResultSet resultSet;

    @Override
    public void close() {
        if (resultSet == null) {
            return;
        }
        resultSet.close();
    }

    @Override
    public boolean next() {
        if (resultSet == null) {
            return false;
        }
        return resultSet.next();
    }

    @Override
    public long getLong(int index) {
        if (resultSet == null) {
            return -1L;
        }
        return resultSet.getLong(index);
    }

    @Override
    public String getString(int index) {
        if (resultSet == null) {
            return null;
        }
        return resultSet.getString(index);
    }

    @Override
    public byte[] getBytes(int index) {
        if (resultSet == null) {
            return null;
        }
        return resultSet.getBytes(index);
    }
}
