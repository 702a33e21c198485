package com.taobao.selvodor.db.logic;

/**
 * A piece of a statement that writes itself as SQL text.
 */
public interface ToSql {
    String sql();
}
