package G2;

import com.google.android.gms.common.api.internal.ListenerHolder;

/**
 * The location listener registration MultiTask's location call (a copy of play-services-location
 * internals) reads: f() gives the holder of the app's location listener.
 */
public class l_2 {
    public final ListenerHolder holder;

    public l_2(ListenerHolder holder) {
        this.holder = holder;
    }

    public ListenerHolder f() {
        return holder;
    }
}
