/*
 * Binder interface that supplies an adapter creator and a lite SDK version.
 */
package app.ads.offline;

import android.os.IInterface;

import app.ads.AdapterCreator;

public interface LiteSdkInfo extends IInterface {
  AdapterCreator getAdapterCreator();

  LiteSdkVersion getLiteSdkVersion();
}
