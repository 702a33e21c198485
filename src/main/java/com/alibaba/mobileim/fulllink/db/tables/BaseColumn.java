package com.alibaba.mobileim.fulllink.db.tables;

/**
 * The column-name interfaces of the full-link tables extend this; every table keys its rows by _id.
 */
public interface BaseColumn {
    String _ID = "_id";
}
