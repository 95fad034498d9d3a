package app.util;

public final class ProtoEncoderThreeGamma implements G3.d_2 {
    public static final ProtoEncoderThreeGamma INSTANCE = new ProtoEncoderThreeGamma();

    static {
        // Field numbers 1, 2 and 3 are supplied in nested calls, 1 innermost.
        s.a_2.i(A1.a_2.v(Protobuf.class, A1.a_2.j(A1.a_2.v(Protobuf.class, A1.a_2.j(A1.a_2.v(Protobuf.class, new ProtobufImpl(1)), 2)), 3)));
    }

    @Override
    public final void a(Object obj, Object context) {
        throw A1.a_2.m(obj);
    }
}
