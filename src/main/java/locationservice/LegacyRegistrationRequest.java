/*
 * Bundles one legacy location registration call and writes it to a Parcel: the operation code, the
 * wrapped request, then five binders and the listener id, in that order.
 */
package locationservice;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The older location registration request (play-services-location internal): the operation, the
 * request, the listener transport, the result callback and the listener's id.
 */
public class LegacyRegistrationRequest implements Parcelable {
    public final int operation;
    public final ClientLocationRequest request;
    public final IBinder pendingIntent;
    public final LocationListenerTransport transport;
    public final IBinder callbackTransport;
    public final LegacyResultCallback callback;
    public final String listenerId;

    public LegacyRegistrationRequest(int operation, ClientLocationRequest request, IBinder pendingIntent, LocationListenerTransport transport, IBinder callbackTransport,
            LegacyResultCallback callback, String listenerId) {
        this.operation = operation;
        this.request = request;
        this.pendingIntent = pendingIntent;
        this.transport = transport;
        this.callbackTransport = callbackTransport;
        this.callback = callback;
        this.listenerId = listenerId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are read back by position, so reordering these writes changes the wire format.
        dest.writeInt(operation);
        OptionalParcel.write(dest, request);
        // writeStrongBinder accepts null, so a missing pending intent still takes its slot and
        // later fields stay in place.
        dest.writeStrongBinder(pendingIntent);
        // The transport and callback go in directly as binders; passing callback compiles only
        // because its StatusCallback base is an IBinder.
        dest.writeStrongBinder(transport);
        dest.writeStrongBinder(callbackTransport);
        dest.writeStrongBinder(callback);
        dest.writeString(listenerId);
    }
}
