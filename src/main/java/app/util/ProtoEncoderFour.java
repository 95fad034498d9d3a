package app.util;

/**
 * Always throws from a(), so encoding any value through this instance fails.
 */
public final class ProtoEncoderFour implements G3.d_2 {
    public static final ProtoEncoderFour INSTANCE = new ProtoEncoderFour();

    static {
        // Field numbers 1 to 4 are supplied in nested calls, 1 innermost.
        s.a_2.i(A1.a_2.v(Protobuf.class, A1.a_2.j(A1.a_2.v(Protobuf.class, A1.a_2.j(A1.a_2.v(Protobuf.class, A1.a_2.j(A1.a_2.v(Protobuf.class, new ProtobufImpl(1)), 2)), 3)), 4)));
    }

    @Override
    public final void a(Object obj, Object context) {
        throw A1.a_2.m(obj);
    }
}
