/*
 * An ObjectEncoder whose behaviour is picked by the int type. Type 0 writes a Map.Entry as a
 * two-field message through the context. Any other type rejects the object with an
 * EncodingException that names its class.
 */
package app.util;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;

public final class MapEntryEncoder implements ObjectEncoder<Object> {
    /**
     * Type 0 instance; ProtobufDataEncoder holds it as DEFAULT_ENCODER and writes each map entry
     * with it.
     */
    public static final MapEntryEncoder MAP_ENTRY_ENCODER = new MapEntryEncoder(0);
    /**
     * Type 1 falls into the default branch, so encoding through this instance always throws.
     */
    public static final MapEntryEncoder FALLBACK_ENCODER = new MapEntryEncoder(1);
    public final int type;

    public MapEntryEncoder(int type) {
        this.type = type;
    }

    @Override
    public final void encode(Object obj, ObjectEncoderContext context) throws IOException {
        switch (this.type) {
            // Writes the key under field 1 and the value under field 2 through the context's add().
            case 0:
                // The cast assumes a Map.Entry; any other object here throws ClassCastException.
                Map.Entry entry = (Map.Entry) obj;
                ObjectEncoderContext encoderContext = context;
                Charset charset = ProtobufDataEncoder.UTF_8;
                encoderContext.add(ProtobufDataEncoder.KEY_DESCRIPTOR, entry.getKey());
                encoderContext.add(ProtobufDataEncoder.VALUE_DESCRIPTOR, entry.getValue());
                break;
            default:
                Class<?> cls = obj.getClass();
                throw new EncodingException("Couldn't find encoder for type " + ((Object) cls.getCanonicalName()));
        }
    }
}
