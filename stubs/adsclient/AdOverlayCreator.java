package adsclient;

import android.os.IInterface;

/**
 * Stand-in for the Google Mobile Ads ad overlay creator interface (library not served); no caller calls a
 * method on it.
 */
public interface AdOverlayCreator extends IInterface {
}
