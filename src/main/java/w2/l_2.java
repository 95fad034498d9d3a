package w2;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The older location registration request (play-services-location internal): the operation, the
 * request, the listener transport, the result callback and the listener's id.
 */
public class l_2 implements Parcelable {
    public final int operation;
    public final k_2 request;
    public final IBinder pendingIntent;
    public final g_2 transport;
    public final IBinder callbackTransport;
    public final c_2 callback;
    public final String listenerId;

    public l_2(int operation, k_2 request, IBinder pendingIntent, g_2 transport, IBinder callbackTransport,
            c_2 callback, String listenerId) {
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
        dest.writeInt(operation);
        b_2.b(dest, request);
        dest.writeStrongBinder(pendingIntent);
        dest.writeStrongBinder(transport);
        dest.writeStrongBinder(callbackTransport);
        dest.writeStrongBinder(callback);
        dest.writeString(listenerId);
    }
}
