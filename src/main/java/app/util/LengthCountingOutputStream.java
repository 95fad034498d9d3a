/*
 * Measures output by counting bytes instead of storing them, so an encoded message's length is
 * known after writing it once through this stream.
 */
package app.util;

import java.io.OutputStream;

/**
 * Counts the bytes written to it and keeps none (the library's own is package-private);
 * ProtobufDataEncoder measures a nested message with it.
 */
final class LengthCountingOutputStream extends OutputStream {
    public long length;

    @Override
    public void write(int b) {
        length++;
    }

    @Override
    public void write(byte[] b) {
        length += b.length;
    }

    @Override
    public void write(byte[] b, int off, int len) {
        // The last test catches int overflow: off 1 with len Integer.MAX_VALUE wraps off + len to
        // a negative number, and the call is rejected.
        if (off < 0 || off > b.length || len < 0 || off + len > b.length || off + len < 0) {
            throw new IndexOutOfBoundsException();
        }
        length += len;
    }
}
