/*
 * Writes objects in protobuf wire format to the stream in out, acting as the ObjectEncoderContext
 * that registered encoders write their fields through. Each add call reaches encodeField or
 * encodeInt. These pick a wire type from the value's Java type, take the field number from the
 * descriptor's @Protobuf property, and write a varint tag followed by the payload. Nested messages
 * go through encodeNested, which runs the encoder once against a counting stream to learn the
 * length prefix, then again against the real stream. out and encoderContext are mutable and change
 * during calls.
 */
package app.util;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.ProtoEnum;
import com.google.firebase.encoders.proto.Protobuf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class ProtobufDataEncoder implements ObjectEncoderContext {
    public static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * Tags 1 and 2 of a map-entry message; MapEntryEncoder writes the key and value under these.
     */
    public static final FieldDescriptor KEY_DESCRIPTOR;
    public static final FieldDescriptor VALUE_DESCRIPTOR;
    public static final MapEntryEncoder DEFAULT_ENCODER;
    /**
     * Not final because encodeNested points it at a counting stream during its measuring pass and
     * then restores it.
     */
    public OutputStream out;
    /**
     * Maps an exact class to the ObjectEncoder that writes it as a length-prefixed nested message;
     * inline() uses the same map.
     */
    public final HashMap valueEncoders;
    /**
     * Maps an exact class to a ValueEncoder, which writes through the shared encoderContext rather
     * than as a nested message.
     */
    public final HashMap instanceEncoders;
    public final MapEntryEncoder fallbackEncoder;
    /**
     * One reused instance; encodeField overwrites its encoded, field and skipDefault fields before
     * each ValueEncoder call.
     */
    public final ProtobufValueEncoderContext encoderContext = new ProtobufValueEncoderContext(this);

    static {
        KEY_DESCRIPTOR = FieldDescriptor.builder("key").withProperty(AtProtobuf.builder().tag(1).build()).build();
        VALUE_DESCRIPTOR = FieldDescriptor.builder("value").withProperty(AtProtobuf.builder().tag(2).build()).build();
        DEFAULT_ENCODER = MapEntryEncoder.MAP_ENTRY_ENCODER;
    }

    /**
     * The maps are stored by reference, so later changes by the caller are seen by this encoder.
     */
    public ProtobufDataEncoder(ByteArrayOutputStream out, HashMap valueEncoders, HashMap instanceEncoders, MapEntryEncoder fallbackEncoder) {
        this.out = out;
        this.valueEncoders = valueEncoders;
        this.instanceEncoders = instanceEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }

    public static int fieldNumber(FieldDescriptor descriptor) {
        Protobuf protobuf = descriptor.getProperty(Protobuf.class);
        if (protobuf != null) {
            return protobuf.tag();
        }
        throw new EncodingException("Field has no @Protobuf config");
    }

    /**
     * Null is never written. When skipDefault is true, defaults are also omitted: empty text or
     * bytes, zero numbers, false and empty nested messages.
     */
    public final void encodeField(FieldDescriptor descriptor, Object obj, boolean skipDefault) throws IOException {
        if (obj == null) {
            return;
        }
        // Types are checked in a fixed order: text, Collection, Map, Double, Float, other Number,
        // Boolean, byte[], then registered encoders, enums and the fallback. So an Integer always
        // takes the Number branch, even if an encoder is registered for Integer.
        if (obj instanceof CharSequence) {
            CharSequence charSequence = (CharSequence) obj;
            if (skipDefault && charSequence.length() == 0) {
                return;
            }
            // Wire type 2 is length-delimited; field 3 gives tag (3 << 3) | 2 = 26. The length is
            // the UTF-8 byte count, not the char count: é counts as 2.
            writeVarint32((fieldNumber(descriptor) << 3) | 2);
            byte[] bytes = charSequence.toString().getBytes(UTF_8);
            writeVarint32(bytes.length);
            this.out.write(bytes);
            return;
        }
        // Elements are written one by one with skipDefault false, so zero elements still appear and
        // nothing is packed.
        if (obj instanceof Collection) {
            Iterator it = ((Collection) obj).iterator();
            while (it.hasNext()) {
                encodeField(descriptor, it.next(), false);
            }
            return;
        }
        if (obj instanceof Map) {
            Map map = (Map) obj;
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                // Each entry becomes a nested message with key field 1 and value field 2. Passing
                // skipDefault false keeps empty entries.
                encodeNested(DEFAULT_ENCODER, descriptor, entry, false);
            }
            return;
        }
        if (obj instanceof Double) {
            double doubleValue = ((Double) obj).doubleValue();
            if (skipDefault && doubleValue == 0.0d) {
                return;
            }
            // Wire type 1 is the 8-byte little-endian form; field 2 gives tag byte 17.
            writeVarint32((fieldNumber(descriptor) << 3) | 1);
            byte[] array = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(doubleValue).array();
            this.out.write(array);
            return;
        }
        if (obj instanceof Float) {
            float floatValue = ((Float) obj).floatValue();
            if (skipDefault && floatValue == 0.0f) {
                return;
            }
            // Wire type 5 is the 4-byte little-endian form.
            writeVarint32((fieldNumber(descriptor) << 3) | 5);
            byte[] floatBytes = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(floatValue).array();
            this.out.write(floatBytes);
            return;
        }
        if (obj instanceof Number) {
            // Covers Integer, Long, Short, Byte and any other Number through longValue(). A
            // negative value such as -1 takes ten varint bytes.
            long longValue = ((Number) obj).longValue();
            if (skipDefault && longValue == 0) {
                return;
            }
            Protobuf protobuf = descriptor.getProperty(Protobuf.class);
            if (protobuf == null) {
                throw new EncodingException("Field has no @Protobuf config");
            }
            writeVarint32(protobuf.tag() << 3);
            writeVarint64(longValue);
            return;
        }
        if (obj instanceof Boolean) {
            boolean booleanValue = ((Boolean) obj).booleanValue();
            // false becomes 0, so with skipDefault true a false flag is not written at all.
            encodeInt(descriptor, booleanValue ? 1 : 0, skipDefault);
            return;
        }
        if (obj instanceof byte[]) {
            byte[] bytes = (byte[]) obj;
            if (skipDefault && bytes.length == 0) {
                return;
            }
            writeVarint32((fieldNumber(descriptor) << 3) | 2);
            writeVarint32(bytes.length);
            this.out.write(bytes);
            return;
        }
        Class<?> cls = obj.getClass();
        // The lookup is by exact class, so a subclass of a registered type does not match.
        ObjectEncoder objectEncoder = (ObjectEncoder) this.valueEncoders.get(cls);
        if (objectEncoder != null) {
            encodeNested(objectEncoder, descriptor, obj, skipDefault);
            return;
        }
        Class<?> instanceClass = obj.getClass();
        ValueEncoder valueEncoder = (ValueEncoder) this.instanceEncoders.get(instanceClass);
        if (valueEncoder != null) {
            ProtobufValueEncoderContext context = this.encoderContext;
            // The shared context is reset before each ValueEncoder call, so state from an earlier
            // field does not carry over.
            context.encoded = false;
            context.field = descriptor;
            context.skipDefault = skipDefault;
            valueEncoder.encode(obj, context);
            return;
        }
        // These branches pass true, so a zero value is skipped even when skipDefault is false.
        if (obj instanceof ProtoEnum) {
            encodeInt(descriptor, ((ProtoEnum) obj).getNumber(), true);
        } else if (obj instanceof Enum) {
            // With an Enum, the ordinal is the value, so the first constant (ordinal 0) never
            // appears in the output.
            encodeInt(descriptor, ((Enum) obj).ordinal(), true);
        } else {
            // Any object matching nothing above goes to the fallback, which still receives the
            // caller's skipDefault.
            encodeNested(this.fallbackEncoder, descriptor, obj, skipDefault);
        }
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor descriptor, long value) throws IOException {
        // Zero is never written. For field 1 and value 300 the bytes are 0x08, 0xAC, 0x02.
        if (value != 0) {
            Protobuf protobuf = descriptor.getProperty(Protobuf.class);
            if (protobuf == null) {
                throw new EncodingException("Field has no @Protobuf config");
            }
            writeVarint32(protobuf.tag() << 3);
            writeVarint64(value);
            return this;
        }
        return this;
    }

    /**
     * Uses the 32-bit varint writer, so a negative int takes five bytes: -1 becomes FF FF FF FF
     * 0F.
     */
    public final void encodeInt(FieldDescriptor descriptor, int value, boolean skipDefault) throws IOException {
        if (skipDefault && value == 0) {
            return;
        }
        Protobuf protobuf = descriptor.getProperty(Protobuf.class);
        if (protobuf == null) {
            throw new EncodingException("Field has no @Protobuf config");
        }
        writeVarint32(protobuf.tag() << 3);
        writeVarint32(value);
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor descriptor, Object obj) throws IOException {
        encodeField(descriptor, obj, true);
        return this;
    }

    /**
     * When the message is written, the encoder runs twice. A message nested d levels deep is
     * therefore encoded 2^d times, and any side effects of the encoder repeat.
     */
    public final void encodeNested(ObjectEncoder objectEncoder, FieldDescriptor descriptor, Object obj, boolean skipDefault) throws IOException {
        // First pass only measures the encoded length of the nested message
        LengthCountingOutputStream counter = new LengthCountingOutputStream();
        counter.length = 0L;
        long length;
        try {
            // out is restored in finally, so an encoder that throws while being measured leaves
            // the real stream in place.
            OutputStream outputStream = this.out;
            this.out = counter;
            try {
                objectEncoder.encode(obj, this);
            } finally {
                this.out = outputStream;
            }
            length = counter.length;
        } catch (Throwable th) {
            // The counter's close error is attached to the original exception through reflective
            // addSuppressed. A failure of that reflection is ignored, and the original exception
            // is rethrown.
            try {
                counter.close();
            } catch (Throwable closeError) {
                try {
                    Throwable.class.getDeclaredMethod("addSuppressed", Throwable.class).invoke(th, closeError);
                } catch (Exception unused) {
                }
            }
            throw th;
        }
        counter.close();
        // An empty nested message is left out only when skipDefault is true. Map entries pass
        // false, so they are always written.
        if (skipDefault && length == 0) {
            return;
        }
        // Writes the header as field tag with wire type 2, then the measured length; the second
        // encode call then writes the body to the real stream.
        writeVarint32((fieldNumber(descriptor) << 3) | 2);
        writeVarint64(length);
        objectEncoder.encode(obj, this);
    }

    /**
     * Writes 7 bits per byte, lowest first, with bit 128 marking that more follow. For example,
     * 150 becomes 0x96, 0x01; the unsigned shift treats negative ints as 32-bit unsigned.
     */
    public final void writeVarint32(int value) throws IOException {
        while (true) {
            long longValue = value;
            if ((longValue & (-128)) == 0) {
                this.out.write(value & 127);
                return;
            } else {
                this.out.write((value & 127) | 128);
                value >>>= 7;
            }
        }
    }

    /**
     * The same scheme over 64 bits, taking up to ten bytes.
     */
    public final void writeVarint64(long value) throws IOException {
        while (true) {
            long highBits = (-128) & value;
            if (highBits == 0) {
                this.out.write(((int) value) & 127);
                return;
            } else {
                this.out.write((((int) value) & 127) | 128);
                value >>>= 7;
            }
        }
    }

    @Override
    public final ObjectEncoderContext add(String name, Object obj) throws IOException {
        // Name-only descriptors carry no @Protobuf property, so writing a non-default value
        // through these overloads throws EncodingException. Null, zero and false skip the lookup
        // and return quietly.
        return add(FieldDescriptor.of(name), obj);
    }

    @Override
    public final ObjectEncoderContext add(String name, double value) throws IOException {
        return add(FieldDescriptor.of(name), value);
    }

    @Override
    public final ObjectEncoderContext add(String name, int value) throws IOException {
        return add(FieldDescriptor.of(name), value);
    }

    @Override
    public final ObjectEncoderContext add(String name, long value) throws IOException {
        return add(FieldDescriptor.of(name), value);
    }

    @Override
    public final ObjectEncoderContext add(String name, boolean value) throws IOException {
        return add(FieldDescriptor.of(name), value);
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor descriptor, float value) throws IOException {
        // The value is boxed and written with skipDefault true. Both 0.0 and -0.0 compare equal to
        // zero and are omitted, while NaN is written.
        encodeField(descriptor, value, true);
        return this;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor descriptor, double value) throws IOException {
        encodeField(descriptor, value, true);
        return this;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor descriptor, int value) throws IOException {
        // Written with skipDefault true, so zero is omitted.
        encodeInt(descriptor, value, true);
        return this;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor descriptor, boolean value) throws IOException {
        encodeInt(descriptor, value ? 1 : 0, true);
        return this;
    }

    /**
     * Writes obj's fields into this message with the encoder registered for its exact class.
     */
    @Override
    public final ObjectEncoderContext inline(Object obj) throws IOException {
        if (obj == null) {
            return this;
        }
        // No length prefix is written: obj's fields join the current message directly. A class
        // without a registered ObjectEncoder throws.
        ObjectEncoder objectEncoder = (ObjectEncoder) this.valueEncoders.get(obj.getClass());
        if (objectEncoder == null) {
            throw new EncodingException("No encoder for " + obj.getClass());
        }
        objectEncoder.encode(obj, this);
        return this;
    }

    @Override
    public final ObjectEncoderContext nested(String name) {
        return nested(FieldDescriptor.of(name));
    }

    @Override
    public final ObjectEncoderContext nested(FieldDescriptor descriptor) {
        // Always throws; the name-based overload delegates here, so it throws too.
        throw new EncodingException("nested() is not implemented for protobuf encoding.");
    }
}
