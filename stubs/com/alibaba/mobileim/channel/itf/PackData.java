/*
 * Stand-in for the WangXin protocol's packing base (outside code). A body is a field count byte, then
 * each field as a type byte and its value, big-endian: 6 int32, 7 int64, 64 string (int32 byte
 * length, then UTF-8), 9 struct (packed in place), 80 list (element type byte, int32 count, items).
 * Reading past the end throws PackException 3.
 */
package com.alibaba.mobileim.channel.itf;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class PackData {
    public static final int TYPE_LIST = 80;

    /** A field's type byte, and for a list its element type. */
    public static class FieldType {
        public int baseType_;
        public int elementType_;
    }

    private ByteBuffer out;
    private ByteBuffer in;

    public void resetOutBuff(byte[] buf) {
        out = ByteBuffer.wrap(buf);
    }

    public void setOutCursor(int position) {
        out.position(position);
    }

    public void resetInBuff(byte[] buf) {
        in = ByteBuffer.wrap(buf);
    }

    public int stringLen(String value) {
        return value == null ? 0 : value.getBytes(StandardCharsets.UTF_8).length;
    }

    public void packByte(byte value) {
        out.put(value);
    }

    public void packInt(int value) {
        out.putInt(value);
    }

    public void packLong(long value) {
        out.putLong(value);
    }

    public void packString(String value) {
        byte[] bytes = value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
        out.putInt(bytes.length);
        out.put(bytes);
    }

    public byte unpackByte() throws PackException {
        try {
            return in.get();
        } catch (BufferUnderflowException e) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
    }

    public int unpackInt() throws PackException {
        try {
            return in.getInt();
        } catch (BufferUnderflowException e) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
    }

    public long unpackLong() throws PackException {
        try {
            return in.getLong();
        } catch (BufferUnderflowException e) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
    }

    public String unpackString() throws PackException {
        int length = unpackInt();
        if (length < 0 || length > in.remaining()) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        byte[] bytes = new byte[length];
        in.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public FieldType unpackFieldType() throws PackException {
        FieldType type = new FieldType();
        type.baseType_ = unpackByte() & 0xff;
        if (type.baseType_ == TYPE_LIST) {
            type.elementType_ = unpackByte() & 0xff;
        }
        return type;
    }
}
