package app.util;

public final class ProtoEncoderFourAlt implements G3.d_2 {
    public static final ProtoEncoderFourAlt INSTANCE = new ProtoEncoderFourAlt();

    static {
        // Same nesting as ProtoEncoderFour: field numbers 1 to 4, with 1 innermost.
        s.a_2.i(A1.a_2.v(Protobuf.class, A1.a_2.j(A1.a_2.v(Protobuf.class, A1.a_2.j(A1.a_2.v(Protobuf.class, A1.a_2.j(A1.a_2.v(Protobuf.class, new ProtobufImpl(1)), 2)), 3)), 4)));
    }

    @Override
    public final void a(Object obj, Object context) {
        throw A1.a_2.m(obj);
    }
}
