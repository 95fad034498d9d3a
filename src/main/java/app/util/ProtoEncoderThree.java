package app.util;

/**
 * Always throws, so this encoder can never produce output for any value.
 */
public final class ProtoEncoderThree implements G3.d_2 {
    public static final ProtoEncoderThree INSTANCE = new ProtoEncoderThree();

    static {
        s.a_2.i(A1.a_2.v(Protobuf.class, A1.a_2.j(A1.a_2.v(Protobuf.class, A1.a_2.j(A1.a_2.v(Protobuf.class, new ProtobufImpl(1)), 2)), 3)));
    }

    @Override
    public final void a(Object obj, Object context) {
        throw A1.a_2.m(obj);
    }
}
