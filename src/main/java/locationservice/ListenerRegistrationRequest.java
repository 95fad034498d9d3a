/*
 * Bundles a listener re-registration that replaces oldTransport with transport, and writes the
 * operation, both transports, the callback and the id to a Parcel in a fixed order.
 */
package locationservice;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A location listener registration request (play-services-location internal): the operation, the
 * transport it replaces and the new one, and the listener's id.
 */
public class ListenerRegistrationRequest implements Parcelable {
    public final int operation;
    public final LocationListenerTransport oldTransport;
    public final LocationListenerTransport transport;
    public final IBinder callback;
    public final String listenerId;

    public ListenerRegistrationRequest(int operation, LocationListenerTransport oldTransport, LocationListenerTransport transport, IBinder callback, String listenerId) {
        this.operation = operation;
        this.oldTransport = oldTransport;
        this.transport = transport;
        this.callback = callback;
        this.listenerId = listenerId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format, read back by position.
        dest.writeInt(operation);
        // Either transport may be null, which writeStrongBinder writes as a null binder, keeping
        // later fields in place.
        dest.writeStrongBinder(oldTransport);
        dest.writeStrongBinder(transport);
        dest.writeStrongBinder(callback);
        dest.writeString(listenerId);
    }
}
