/*
 * A singleton ObjectEncoder whose static block builds three @Protobuf properties without storing
 * them; every encode call ends in an EncodingException.
 */
package app.util;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;

public final class ProtoEncoderThreeGamma implements ObjectEncoder<Object> {
    public static final ProtoEncoderThreeGamma INSTANCE = new ProtoEncoderThreeGamma();

    static {
        // Field numbers 1, 2 and 3.
        for (int tag = 1; tag <= 3; tag++) {
            AtProtobuf.builder().tag(tag).build();
        }
    }

    @Override
    public final void encode(Object obj, ObjectEncoderContext context) {
        // String concatenation turns a null obj into the text null in the message.
        throw new EncodingException("No encoder kept for " + obj);
    }
}
