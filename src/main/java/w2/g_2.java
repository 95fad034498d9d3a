package w2;

import android.os.Binder;

import com.google.android.gms.common.api.internal.ListenerHolder;

/**
 * A location listener transport (play-services-location internal): the binder the service calls
 * back, forwarding to the registration's current listener holder.
 */
public class g_2 extends Binder {
    public final G2.l_2 registration;
    public ListenerHolder holder;

    public g_2(G2.l_2 registration) {
        this.registration = registration;
        this.holder = registration.f();
    }

    /** Points an existing transport at a new listener holder. */
    public void a0(ListenerHolder holder) {
        this.holder = holder;
    }
}
