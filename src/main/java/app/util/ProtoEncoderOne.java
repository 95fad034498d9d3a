package app.util;

/**
 * Always throws, so no bytes are written for any value.
 */
public final class ProtoEncoderOne implements G3.d_2 {
    public static final ProtoEncoderOne INSTANCE = new ProtoEncoderOne();

    static {
        s.a_2.i(A1.a_2.v(Protobuf.class, A1.a_2.j(A1.a_2.v(Protobuf.class, new ProtobufImpl(1)), 2)));
    }

    @Override
    public final void a(Object obj, Object context) {
        throw A1.a_2.m(obj);
    }
}
