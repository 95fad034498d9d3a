/*
 * Marker binder interface that adds no methods to IInterface.
 */
package app.ads.offline;

import android.os.IInterface;

public interface SdkVersionInterface extends IInterface {
}
