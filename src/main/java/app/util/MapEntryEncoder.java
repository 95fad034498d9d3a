package app.util;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;

public final class MapEntryEncoder implements G3.d_2 {
    public static final MapEntryEncoder MAP_ENTRY_ENCODER = new MapEntryEncoder(0);
    public static final MapEntryEncoder FALLBACK_ENCODER = new MapEntryEncoder(1);
    public final int type;

    public MapEntryEncoder(int type) {
        this.type = type;
    }

    @Override
    public final void a(Object obj, Object context) throws IOException {
        switch (this.type) {
            // Writes the key under field 1 and the value under field 2 through the context's d().
            case 0:
                Map.Entry entry = (Map.Entry) obj;
                G3.e encoderContext = (G3.e) context;
                Charset charset = ProtobufDataEncoder.UTF_8;
                encoderContext.d(ProtobufDataEncoder.KEY_DESCRIPTOR, entry.getKey());
                encoderContext.d(ProtobufDataEncoder.VALUE_DESCRIPTOR, entry.getValue());
                break;
            // Every other type throws, naming the object's class. A null obj throws
            // NullPointerException first.
            default:
                Class<?> cls = obj.getClass();
                throw new G3.b_2("Couldn't find encoder for type " + ((Object) cls.getCanonicalName()));
        }
    }
}
