/*
 * Client side of the ILiteSdkInfo binder call. Each getter sends a request holding only the
 * interface token, with a fixed code, and decodes the reply. The codes match
 * LiteSdkInfoStub.onTransact, where code 1 returns the version and code 2 the adapter creator.
 */
package app.ads.offline;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.ads.AdapterCreator;
import app.ads.AdapterCreatorProxy;
import adsclient.Logger;
import adsclient.ParcelWriter;

public final class LiteSdkInfoProxy extends com.google.android.gms.internal.play_billing.BaseBinderProxy implements LiteSdkInfo {
  public LiteSdkInfoProxy(IBinder remote, String descriptor, int code) {
    super(remote, descriptor, code);
  }

  @Override
  public AdapterCreator getAdapterCreator() {
    try {
      // The reply is recycled once the binder has been read, and a null binder is returned as null
      // rather than wrapped.
      Parcel reply = transactAndReadException(obtainAndWriteInterfaceToken(), 2);
      IBinder binder = reply.readStrongBinder();
      reply.recycle();
      return binder == null ? null : new AdapterCreatorProxy(binder);
    } catch (RemoteException e) {
      // A failed call is logged with an empty message and yields null, so callers must handle
      // null.
      Logger.log("", e);
      return null;
    }
  }

  @Override
  public LiteSdkVersion getLiteSdkVersion() {
    try {
      Parcel reply = transactAndReadException(obtainAndWriteInterfaceToken(), 1);
      LiteSdkVersion version = ParcelWriter.readParcelable(reply, LiteSdkVersion.CREATOR);
      reply.recycle();
      return version;
    } catch (RemoteException e) {
      Logger.log("", e);
      return null;
    }
  }
}
