/*
 * Holds a string tagged with how it was obtained: type 0 comes from binder call code 1, and type 1
 * is passed in directly. toString prints type 0 as it is and wraps any other type in angle
 * brackets.
 */
package app.ads.offline;

import android.os.Parcel;
import android.os.RemoteException;

import adsclient.Logger;

public final class SdkInfoHolder {
  public final int type;
  public final String value;

  public SdkInfoHolder(SdkVersionInterface sdkVersionInterface)
  {
    this.type = 0;
    String string;
    try {
      // The argument must be an SdkVersionBinderProxy, or the cast throws ClassCastException; a
      // RemoteException leaves value null.
      com.google.android.gms.internal.play_billing.BaseBinderProxy proxy = (SdkVersionBinderProxy) sdkVersionInterface;
      Parcel reply = proxy.transactAndReadException(proxy.obtainAndWriteInterfaceToken(), 1);
      string = reply.readString();
      reply.recycle();
    } catch (RemoteException e) {
      Logger.log("", e);
      string = null;
    }
    this.value = string;
  }

  public SdkInfoHolder(String str) {
    this.type = 1;
    this.value = str;
  }

  @Override
  public final String toString()
  {
    switch( this.type) {
      case 0:
        return this.value;
      case 1:
      // For example, new SdkInfoHolder("abc").toString() gives "<abc>".
      default:
        return "<" + this.value + ">";
    }
  }
}
