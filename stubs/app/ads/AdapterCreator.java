package app.ads;

import android.os.IInterface;

/**
 * Stand-in for the Google Mobile Ads mediation adapter creator interface (library not served);
 * no caller calls a method on it.
 */
public interface AdapterCreator extends IInterface {
}
