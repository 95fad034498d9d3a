/*
 * Binder proxy that is also a RemoteApi and passes its remote binder, descriptor and code straight
 * to the base.
 */
package app.ads.offline;

import android.os.IBinder;

public final class LiteSdkInfoBinderProxy extends com.google.android.gms.internal.play_billing.BaseBinderProxy implements RemoteApi {
  public LiteSdkInfoBinderProxy(IBinder remote, String descriptor, int code) {
    super(remote, descriptor, code);
  }
}
