package app.util;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;

/**
 * Always throws from a(), so encoding any value through this instance fails.
 */
public final class ProtoEncoderFour implements ObjectEncoder<Object> {
    public static final ProtoEncoderFour INSTANCE = new ProtoEncoderFour();

    static {
        // Only the @Protobuf properties of fields 1 to 4 are built; their descriptors were not kept.
        for (int tag = 1; tag <= 4; tag++) {
            AtProtobuf.builder().tag(tag).build();
        }
    }

    @Override
    public final void encode(Object obj, ObjectEncoderContext context) {
        throw new EncodingException("No encoder kept for " + obj);
    }
}
