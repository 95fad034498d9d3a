/*
 * Holds a connected location client's state: the features the service reported, a map of listener
 * transports by key, and the service proxy, each read through a plain field or getter.
 */
package locationservice;

import android.os.IInterface;

import com.google.android.gms.common.Feature;

import java.util.HashMap;

/**
 * The connected location client MultiTask's location call (a copy of play-services-location
 * internals) uses: the features the service reports, the listener transports by key, and the
 * service proxy.
 */
public class ConnectedLocationClient {
    public final HashMap<Object, Object> listenerTransports = new HashMap<>();
    public Feature[] features;
    public IInterface service;

    public Feature[] getAvailableFeatures() {
        return features;
    }

    public IInterface getService() {
        return service;
    }
}
