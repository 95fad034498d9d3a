/*
 * A singleton ObjectEncoder whose static block builds and drops @Protobuf properties once at class
 * load; encode rejects every object with an EncodingException.
 */
package app.util;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;

public final class ProtoEncoderFive implements ObjectEncoder<Object> {
    public static final ProtoEncoderFive INSTANCE = new ProtoEncoderFive();

    static {
        // Field numbers start at 3 here, not 1: 3, 4 and 5.
        for (int tag = 3; tag <= 5; tag++) {
            AtProtobuf.builder().tag(tag).build();
        }
    }

    @Override
    public final void encode(Object obj, ObjectEncoderContext context) {
        // String concatenation turns a null obj into the text null in the message.
        throw new EncodingException("No encoder kept for " + obj);
    }
}
