/*
 * Mutable unit of a header map and a byte array with an offset and length; toString shows only
 * whether header is null, never the bytes.
 */
package com.brinoro.implement.connection;

import java.util.Map;

public class ProtocolData {
    public byte[] bytes;
    public Map<String, String> header;
    public int offset;
    public int length;

    @Override
    public String toString() {
        return "ProtocolData[" + hashCode() + "] header==null:" + (header == null) + " offset:" + offset + " length:" + length;
    }
}
