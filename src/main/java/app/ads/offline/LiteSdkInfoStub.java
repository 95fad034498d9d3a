/*
 * Server side of the ILiteSdkInfo binder interface. asInterface turns a binder into a LiteSdkInfo,
 * and onTransact passes incoming codes to the subclass's two getters.
 */
package app.ads.offline;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.ads.AdapterCreator;
import app.ads.BinderStub;
import adsclient.ParcelWriter;

public abstract class LiteSdkInfoStub extends BinderStub implements LiteSdkInfo {
  public static LiteSdkInfo asInterface(IBinder iBinder) {
    if (iBinder == null) {
      return null;
    }
    // Within the same process the binder returns its local object, which is used directly;
    // otherwise calls go through a LiteSdkInfoProxy with the same descriptor.
    IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.ILiteSdkInfo");
    if (queryLocalInterface instanceof LiteSdkInfo) {
      return (LiteSdkInfo) queryLocalInterface;
    }
    return new LiteSdkInfoProxy(iBinder, "com.google.android.gms.ads.internal.client.ILiteSdkInfo", 1);
  }

  /**
   * The request data is never read because neither getter takes arguments; any code other than 1
   * or 2 returns false, meaning the call was not handled.
   */
  @Override
  public final boolean onTransact(int i, Parcel data, Parcel reply) {
    if (i == 1) {
      LiteSdkVersion liteSdkVersion = getLiteSdkVersion();
      // The no-exception header is written before the payload, because the caller reads that
      // header first.
      reply.writeNoException();
      ParcelWriter.writeParcelable(reply, liteSdkVersion);
      return true;
    } else if (i != 2) {
      return false;
    } else {
      AdapterCreator adapterCreator = getAdapterCreator();
      reply.writeNoException();
      ParcelWriter.writeInterface(reply, adapterCreator);
      return true;
    }
  }

  public LiteSdkInfoStub(String str) {
    super(str);
  }
}
