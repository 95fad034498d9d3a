package app.util;

public final class ProtoEncoderThreeAlt implements G3.d_2 {
    public static final ProtoEncoderThreeAlt INSTANCE = new ProtoEncoderThreeAlt();

    static {
        s.a_2.i(A1.a_2.v(Protobuf.class, A1.a_2.j(A1.a_2.v(Protobuf.class, A1.a_2.j(A1.a_2.v(Protobuf.class, new ProtobufImpl(1)), 2)), 3)));
    }

    /**
     * Always throws. The static setup runs when the class loads, but no value is ever encoded.
     */
    @Override
    public final void a(Object obj, Object context) {
        throw A1.a_2.m(obj);
    }
}
