package adsclient;

import android.os.IBinder;

/**
 * Stand-in for the Google Mobile Ads remote-creator factory (library not served): turns the binder
 * of a loaded creator into its interface.
 */
public interface RemoteCreatorFactory {
    Object fromBinder(IBinder binder);
}
