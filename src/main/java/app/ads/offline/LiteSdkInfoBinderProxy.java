package app.ads.offline;

import android.os.IBinder;

/**
 * Passes the binder, string and code unchanged to the superclass.
 */
public final class LiteSdkInfoBinderProxy extends com.google.android.gms.internal.play_billing.BaseBinderProxy implements RemoteApi {
  public LiteSdkInfoBinderProxy(IBinder iBinder, String str, int i) {
    super(iBinder, str, i);
  }
}
