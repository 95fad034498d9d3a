package app.util;

public final class ProtoEncoderEight implements G3.d_2 {
    public static final ProtoEncoderEight INSTANCE = new ProtoEncoderEight();

    static {
        // Eight levels of nested calls supply field numbers 1 through 8, with 1 innermost.
        s.a_2.i(A1.a_2.v(Protobuf.class, A1.a_2.j(A1.a_2.v(Protobuf.class, A1.a_2.j(A1.a_2.v(Protobuf.class, A1.a_2.j(A1.a_2.v(Protobuf.class, A1.a_2.j(A1.a_2.v(Protobuf.class, A1.a_2.j(A1.a_2.v(Protobuf.class, A1.a_2.j(A1.a_2.v(Protobuf.class, A1.a_2.j(A1.a_2.v(Protobuf.class, new ProtobufImpl(1)), 2)), 3)), 4)), 5)), 6)), 7)), 8)));
    }

    /**
     * Always throws, so no value is encoded.
     */
    @Override
    public final void a(Object obj, Object context) {
        throw A1.a_2.m(obj);
    }
}
