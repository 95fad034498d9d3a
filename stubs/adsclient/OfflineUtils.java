package adsclient;

import android.os.IInterface;

/**
 * Stand-in for the Google Mobile Ads offline utils interface (library not served); no caller calls a
 * method on it.
 */
public interface OfflineUtils extends IInterface {
}
