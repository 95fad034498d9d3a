/*
 * A Binder standing for one location listener: it starts with the registration's listener holder
 * and can be pointed at another without making a new binder.
 */
package locationservice;

import android.os.Binder;

import com.google.android.gms.common.api.internal.ListenerHolder;

/**
 * A location listener transport (play-services-location internal): the binder the service calls
 * back, forwarding to the registration's current listener holder.
 */
public class LocationListenerTransport extends Binder {
    public final ListenerRegistration registration;
    /**
     * Not final, so setListenerHolder can swap it while registration stays the same.
     */
    public ListenerHolder holder;

    public LocationListenerTransport(ListenerRegistration registration) {
        this.registration = registration;
        this.holder = registration.getListenerHolder();
    }

    /** Points an existing transport at a new listener holder. */
    public void setListenerHolder(ListenerHolder holder) {
        this.holder = holder;
    }
}
