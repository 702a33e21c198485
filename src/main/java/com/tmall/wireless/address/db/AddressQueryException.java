/*
 * Checked exception that DivisionDBHelper throws when opening, querying or writing the division
 * database fails, usually carrying the SQLite error as its cause.
 */
package com.tmall.wireless.address.db;

/**
 * 区划信息查询异常
 */

public class AddressQueryException extends Exception {
    public AddressQueryException() {
        super();
    }

    public AddressQueryException(String message) {
        super(message);
    }

    public AddressQueryException(String message, Throwable cause) {
        super(message, cause);
    }

    public AddressQueryException(Throwable cause) {
        super(cause);
    }
}
