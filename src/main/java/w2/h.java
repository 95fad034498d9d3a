package w2;

import android.os.IInterface;

import com.google.android.gms.common.Feature;

import java.util.HashMap;

/**
 * The connected location client MultiTask's location call (a copy of play-services-location
 * internals) uses: the features the service reports (b()), the listener transports by key (z), and
 * the service proxy (q()).
 */
public class h {
    public final HashMap<Object, Object> z = new HashMap<>();
    public Feature[] features;
    public IInterface service;

    public Feature[] b() {
        return features;
    }

    public IInterface q() {
        return service;
    }
}
