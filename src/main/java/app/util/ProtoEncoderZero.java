package app.util;

/**
 * Every call to a() throws, whatever object is passed in.
 */
public final class ProtoEncoderZero implements G3.d_2 {
    public static final ProtoEncoderZero INSTANCE = new ProtoEncoderZero();

    static {
        s.a_2.i(A1.a_2.v(Protobuf.class, new ProtobufImpl(1)));
    }

    @Override
    public final void a(Object obj, Object context) {
        throw A1.a_2.m(obj);
    }
}
