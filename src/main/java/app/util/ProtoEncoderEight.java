/*
 * A singleton ObjectEncoder that builds @Protobuf properties for tags 1 through 8 once at class
 * load and keeps none of them; its encode always throws EncodingException.
 */
package app.util;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;

public final class ProtoEncoderEight implements ObjectEncoder<Object> {
    public static final ProtoEncoderEight INSTANCE = new ProtoEncoderEight();

    static {
        // Only the @Protobuf properties of fields 1 through 8 are built; their descriptors were not kept.
        for (int tag = 1; tag <= 8; tag++) {
            AtProtobuf.builder().tag(tag).build();
        }
    }

    @Override
    public final void encode(Object obj, ObjectEncoderContext context) {
        // The message concatenates obj, so a null obj shows as null in the text instead of failing
        // here.
        throw new EncodingException("No encoder kept for " + obj);
    }
}
