/* Stand-in for the TLog SDK (outside code): log levels, from most to least verbose; L logs nothing. */
package com.taobao.tao.log;

public enum LogLevel {
    V, D, I, W, E, L;

    /** The letter that a TLog file entry begins with. */
    public String getName() {
        return name();
    }
}
