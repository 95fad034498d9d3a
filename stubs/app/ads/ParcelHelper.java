package app.ads;

/**
 * Stand-in for the Google Mobile Ads parcel helper under the name some copies use; it is
 * adsclient.ParcelWriter.
 */
public final class ParcelHelper extends adsclient.ParcelWriter {
}
