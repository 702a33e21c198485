/*
 * Exposes a window of a byte array, marked by a start offset and a size, as an InputStream through
 * the inner MyInputStream class. The stream keeps its own cursor counted from start, so cursor 0
 * reads bytes[start] and reading ends once the cursor reaches size. Single-byte reads go through
 * getUnsignedByte0, and bulk reads copy directly from the enclosing instance's array.
 */
package com.taobao.atlas.dexmerge.dx.util;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ByteArray {
    /** non-null; underlying array */
    private byte[] bytes;

    /** &gt;= 0; first valid index in {@code bytes} */
    private int start;

    /** the size of the array */
    private int size;

    public class MyInputStream extends InputStream {
        private int cursor;

        private int mark;

        public int read() throws IOException {
            if (cursor >= size) {
                return -1;
            } else {
                int result = getUnsignedByte0(cursor);
                cursor++;
                return result;
            }
        }

        /**
         * The request is cut first to what fits in the destination after pos, then to the bytes
         * left in the window; e.g. size 10, cursor 8, len 5 copies 2 bytes and returns 2.
         */
        public int read(byte[] bytes, int pos, int len) {
            if (pos + len > bytes.length) {
                len = bytes.length - pos;
            }

            int max = size - cursor;

            // An exhausted window reports end of stream with -1 only when bytes were actually
            // requested.
            if (max <= 0 && len > 0) {
                return -1;
            }

            if (len > max) {
                len = max;
            }

            // The enclosing start is added because cursor counts from the window's first byte, not
            // from index 0 of the backing array.
            System.arraycopy(ByteArray.this.bytes, cursor
                    + ByteArray.this.start, bytes, pos, len);

            cursor += len;
            return len;
        }

        public int available() {
            return size - cursor;
        }

        /**
         * readLimit is ignored; reset can return to the marked cursor no matter how far the stream
         * has read since.
         */
        public void mark(int readLimit) {
            mark = cursor;
        }

        public void reset() {
            cursor = mark;
        }

        public boolean markSupported() {
            return true;
        }
    }

    public interface GetCursor {
    }

    /**
     * Gets the unsigned byte at the given offset from {@code start}.
     */
    private int getUnsignedByte0(int offset) {
        // TODO: Check indices.
        return bytes[start + offset] & 0xff;
    }

    public static class MyDataInputStream extends DataInputStream {

        /**
         * Passes a null underlying stream to DataInputStream.
         */
        protected MyDataInputStream() {
            super(null);
        }

    }
}
