package app.util;

public final class ProtoEncoderTwo implements G3.d_2 {
    public static final ProtoEncoderTwo INSTANCE = new ProtoEncoderTwo();

    static {
        s.a_2.i(A1.a_2.v(Protobuf.class, A1.a_2.j(A1.a_2.v(Protobuf.class, A1.a_2.j(A1.a_2.v(Protobuf.class, new ProtobufImpl(1)), 2)), 3)));
    }

    /**
     * Always throws, so any attempt to encode through this instance fails.
     */
    @Override
    public final void a(Object obj, Object context) {
        throw A1.a_2.m(obj);
    }
}
