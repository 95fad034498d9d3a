package app.util;

public final class ProtoEncoderFive implements G3.d_2 {
    public static final ProtoEncoderFive INSTANCE = new ProtoEncoderFive();

    static {
        // Field numbers start at 3 here, not 1: 3 is innermost, then 4 and 5.
        s.a_2.i(A1.a_2.v(Protobuf.class, A1.a_2.j(A1.a_2.v(Protobuf.class, A1.a_2.j(A1.a_2.v(Protobuf.class, new ProtobufImpl(3)), 4)), 5)));
    }

    @Override
    public final void a(Object obj, Object context) {
        throw A1.a_2.m(obj);
    }
}
