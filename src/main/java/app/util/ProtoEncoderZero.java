/*
 * A singleton ObjectEncoder whose static loop runs once, for tag 1 only, and keeps nothing; encode
 * always throws EncodingException.
 */
package app.util;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;

public final class ProtoEncoderZero implements ObjectEncoder<Object> {
    public static final ProtoEncoderZero INSTANCE = new ProtoEncoderZero();

    static {
        for (int tag = 1; tag <= 1; tag++) {
            AtProtobuf.builder().tag(tag).build();
        }
    }

    @Override
    public final void encode(Object obj, ObjectEncoderContext context) {
        // A null obj still yields a message, reading null.
        throw new EncodingException("No encoder kept for " + obj);
    }
}
