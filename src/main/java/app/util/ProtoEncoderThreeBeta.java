package app.util;

public final class ProtoEncoderThreeBeta implements G3.d_2 {
    public static final ProtoEncoderThreeBeta INSTANCE = new ProtoEncoderThreeBeta();

    static {
        s.a_2.i(A1.a_2.v(Protobuf.class, A1.a_2.j(A1.a_2.v(Protobuf.class, A1.a_2.j(A1.a_2.v(Protobuf.class, new ProtobufImpl(1)), 2)), 3)));
    }

    /**
     * Always throws, whatever object or context is passed.
     */
    @Override
    public final void a(Object obj, Object context) {
        throw A1.a_2.m(obj);
    }
}
