/*
 * A singleton ObjectEncoder that builds four @Protobuf properties at class load without storing
 * them; every encode call throws EncodingException.
 */
package app.util;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;

public final class ProtoEncoderFourAlt implements ObjectEncoder<Object> {
    public static final ProtoEncoderFourAlt INSTANCE = new ProtoEncoderFourAlt();

    static {
        // Same fields as ProtoEncoderFour: 1 to 4.
        for (int tag = 1; tag <= 4; tag++) {
            AtProtobuf.builder().tag(tag).build();
        }
    }

    @Override
    public final void encode(Object obj, ObjectEncoderContext context) {
        // String concatenation turns a null obj into the text null in the message.
        throw new EncodingException("No encoder kept for " + obj);
    }
}
