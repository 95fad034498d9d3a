/*
 * A singleton ObjectEncoder that builds @Protobuf properties for tags 1 through 3 at class load
 * and discards them; encode always throws EncodingException.
 */
package app.util;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;

public final class ProtoEncoderThree implements ObjectEncoder<Object> {
    public static final ProtoEncoderThree INSTANCE = new ProtoEncoderThree();

    static {
        for (int tag = 1; tag <= 3; tag++) {
            AtProtobuf.builder().tag(tag).build();
        }
    }

    @Override
    public final void encode(Object obj, ObjectEncoderContext context) {
        // A null obj still yields a message, reading null.
        throw new EncodingException("No encoder kept for " + obj);
    }
}
