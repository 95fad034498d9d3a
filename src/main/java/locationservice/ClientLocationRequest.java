/*
 * Carries a LocationRequest with client flags and a maximum age, and writes them to a Parcel in a
 * fixed order: the request, four booleans as ints, then the age.
 */
package locationservice;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationRequest;

/**
 * A location request with its client options (play-services-location internal), as the older
 * registration sends it.
 */
public class ClientLocationRequest implements Parcelable {
    public final LocationRequest request;
    public final Object clients;
    public final boolean hideFromAppOps;
    public final boolean forceCoarse;
    public final boolean bypass;
    public final boolean inaccurate;
    public final long maxAge;

    public ClientLocationRequest(LocationRequest request, Object clients, boolean hideFromAppOps, boolean forceCoarse,
            boolean bypass, boolean inaccurate, long maxAge) {
        this.request = request;
        this.clients = clients;
        this.hideFromAppOps = hideFromAppOps;
        this.forceCoarse = forceCoarse;
        this.bypass = bypass;
        this.inaccurate = inaccurate;
        this.maxAge = maxAge;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The receiving side reads fields by position, so this order must not change.
        OptionalParcel.write(dest, request);
        // Booleans go as 1 or 0 ints: forceCoarse true with the rest false writes 0, 1, 0, 0.
        dest.writeInt(hideFromAppOps ? 1 : 0);
        dest.writeInt(forceCoarse ? 1 : 0);
        dest.writeInt(bypass ? 1 : 0);
        dest.writeInt(inaccurate ? 1 : 0);
        dest.writeLong(maxAge);
    }
}
