/*
 * Lets a ValueEncoder write exactly one value through ProtobufDataEncoder, under the field and
 * skip-default setting the encoder placed here beforehand. A second add before encoded is reset
 * throws.
 */
package app.util;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;

/**
 * The value context ProtobufDataEncoder hands to a ValueEncoder (the library's own is
 * package-private): one value per use, written under its field, default values skipped when asked.
 */
final class ProtobufValueEncoderContext implements ValueEncoderContext {
    /** True once a value was written since the last reset. */
    public boolean encoded;
    /**
     * The encoder assigns field and skipDefault before each use; add writes under whatever they
     * hold at that moment.
     */
    public boolean skipDefault;
    public FieldDescriptor field;
    private final ProtobufDataEncoder encoder;

    ProtobufValueEncoderContext(ProtobufDataEncoder encoder) {
        this.encoder = encoder;
    }

    /**
     * encoded is set before writing, so a value whose write throws still counts as the one value.
     * For example, add("a") followed by add(2) throws EncodingException on the second call.
     */
    private void checkNotUsed() {
        if (encoded) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        }
        encoded = true;
    }

    @Override
    public ValueEncoderContext add(String value) throws IOException {
        checkNotUsed();
        encoder.encodeField(field, value, skipDefault);
        return this;
    }

    @Override
    public ValueEncoderContext add(float value) throws IOException {
        checkNotUsed();
        encoder.encodeField(field, value, skipDefault);
        return this;
    }

    @Override
    public ValueEncoderContext add(double value) throws IOException {
        checkNotUsed();
        encoder.encodeField(field, value, skipDefault);
        return this;
    }

    @Override
    public ValueEncoderContext add(int value) throws IOException {
        checkNotUsed();
        encoder.encodeInt(field, value, skipDefault);
        return this;
    }

    @Override
    public ValueEncoderContext add(long value) throws IOException {
        checkNotUsed();
        encoder.encodeField(field, value, skipDefault);
        return this;
    }

    @Override
    public ValueEncoderContext add(boolean value) throws IOException {
        checkNotUsed();
        // Booleans have no encoder call of their own and go through the int path as 1 or 0.
        encoder.encodeInt(field, value ? 1 : 0, skipDefault);
        return this;
    }

    @Override
    public ValueEncoderContext add(byte[] value) throws IOException {
        checkNotUsed();
        encoder.encodeField(field, value, skipDefault);
        return this;
    }
}
