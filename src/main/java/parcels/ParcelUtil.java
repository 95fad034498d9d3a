/*
 * Writes binders and optional parcelables into a Parcel in the layout the reading side expects.
 */
package parcels;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/** Writes a binder or a nullable parcelable into a parcel as the remote side reads them. */
public final class ParcelUtil {
    private ParcelUtil() {
    }

    public static void writeBinder(Parcel parcel, IInterface binder) {
        // A null interface writes a null binder, so the remote side reads null rather than a
        // proxy.
        parcel.writeStrongBinder(binder == null ? null : binder.asBinder());
    }

    /** A present flag (1, or 0 for null) and then the parcelable itself. */
    public static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            // The present flag written just before tells the reader whether these fields follow;
            // flags 0 mean no special write options.
            value.writeToParcel(parcel, 0);
        }
    }
}
