package adsclient;

import android.os.IInterface;

/**
 * Stand-in for the Google Mobile Ads mediation adapter creator handed to the offline utils interface (library not served); no caller calls a
 * method on it.
 */
public interface MediationCreator extends IInterface {
}
