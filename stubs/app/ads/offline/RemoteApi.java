package app.ads.offline;

import android.os.IInterface;

/**
 * Stand-in for a Google Mobile Ads remote interface (library not served); no caller calls a method
 * on it.
 */
public interface RemoteApi extends IInterface {
}
