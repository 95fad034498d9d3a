package app.util;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;

/**
 * The value context ProtobufDataEncoder hands to a ValueEncoder (the library's own is
 * package-private): one value per use, written under field d; c skips default values.
 */
final class j_2 implements ValueEncoderContext {
    /** True once a value was written since the last reset. */
    public boolean b;
    public boolean c;
    public FieldDescriptor d;
    private final ProtobufDataEncoder encoder;

    j_2(ProtobufDataEncoder encoder) {
        this.encoder = encoder;
    }

    private void checkNotUsed() {
        if (b) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        }
        b = true;
    }

    @Override
    public ValueEncoderContext add(String value) throws IOException {
        checkNotUsed();
        encoder.encodeField(d, value, c);
        return this;
    }

    @Override
    public ValueEncoderContext add(float value) throws IOException {
        checkNotUsed();
        encoder.encodeField(d, value, c);
        return this;
    }

    @Override
    public ValueEncoderContext add(double value) throws IOException {
        checkNotUsed();
        encoder.encodeField(d, value, c);
        return this;
    }

    @Override
    public ValueEncoderContext add(int value) throws IOException {
        checkNotUsed();
        encoder.encodeInt(d, value, c);
        return this;
    }

    @Override
    public ValueEncoderContext add(long value) throws IOException {
        checkNotUsed();
        encoder.encodeField(d, value, c);
        return this;
    }

    @Override
    public ValueEncoderContext add(boolean value) throws IOException {
        checkNotUsed();
        encoder.encodeInt(d, value ? 1 : 0, c);
        return this;
    }

    @Override
    public ValueEncoderContext add(byte[] value) throws IOException {
        checkNotUsed();
        encoder.encodeField(d, value, c);
        return this;
    }
}
