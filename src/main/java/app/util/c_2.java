package app.util;

import java.io.OutputStream;

/**
 * Counts the bytes written to it in f and keeps none (the library's own is package-private);
 * ProtobufDataEncoder measures a nested message with it.
 */
final class c_2 extends OutputStream {
    public long f;

    @Override
    public void write(int b) {
        f++;
    }

    @Override
    public void write(byte[] b) {
        f += b.length;
    }

    @Override
    public void write(byte[] b, int off, int len) {
        if (off < 0 || off > b.length || len < 0 || off + len > b.length || off + len < 0) {
            throw new IndexOutOfBoundsException();
        }
        f += len;
    }
}
