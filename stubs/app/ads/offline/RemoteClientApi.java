package app.ads.offline;

import android.os.Parcel;

/**
 * Stand-in for the Google Mobile Ads remote client API (library not served): a call parcel and its
 * transaction.
 */
public interface RemoteClientApi {
    Parcel newParcel();

    Parcel transact(Parcel data, int code);
}
