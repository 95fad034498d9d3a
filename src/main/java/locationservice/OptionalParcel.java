/*
 * Writes an optional Parcelable into a Parcel as an int flag, followed by the value's own fields
 * only when the flag is 1, so a reader must check the flag first.
 */
package locationservice;

import android.os.Parcel;
import android.os.Parcelable;

/** Parcel helper of the location service proxy (play-services-location internal). */
public final class OptionalParcel {
    private OptionalParcel() {
    }

    /** Writes a presence flag, then the value itself when there is one. */
    public static void write(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            // Flags 0 are passed, so the value writes itself with no special flags.
            value.writeToParcel(parcel, 0);
        }
    }
}
