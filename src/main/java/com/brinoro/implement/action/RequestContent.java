/*
 * Immutable value object for one upload request. It holds a file and its modification time, a
 * range given by offset and length, a header map, and three byte arrays named bytes, tail and
 * copy.
 */
package com.brinoro.implement.action;

import java.io.File;
import java.util.Map;

public class RequestContent {
    public final File file;
    public final long lastModified;
    public final long offset;
    public final long length;
    public final Map<String, String> header;
    public final byte[] bytes;
    public final byte[] tail;
    public final byte[] copy;

    public RequestContent(File file,
                          long lastModified,
                          long offset,
                          long length,
                          Map<String, String> header,
                          byte[] bytes,
                          byte[] tail,
                          byte[] copy) {
        // The constructor assigns the map and arrays by reference without copying them, so a
        // caller that mutates them afterwards changes this object's contents too.
        this.file = file;
        this.lastModified = lastModified;
        this.offset = offset;
        this.length = length;
        this.header = header;
        this.bytes = bytes;
        this.tail = tail;
        this.copy = copy;
    }
}
