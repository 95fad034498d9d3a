/*
 * Wraps the ListenerHolder for the app's location listener; LocationListenerTransport copies it
 * through getListenerHolder when it is created.
 */
package locationservice;

import com.google.android.gms.common.api.internal.ListenerHolder;

/**
 * The location listener registration MultiTask's location call (a copy of play-services-location
 * internals) reads: it holds the app's location listener.
 */
public class ListenerRegistration {
    public final ListenerHolder holder;

    public ListenerRegistration(ListenerHolder holder) {
        this.holder = holder;
    }

    public ListenerHolder getListenerHolder() {
        return holder;
    }
}
