/*
 * Plain binder proxy that passes its remote binder, descriptor and code to the base.
 */
package app.ads.offline;

import android.os.IBinder;

public final class SdkInfoBinderProxy extends com.google.android.gms.internal.play_billing.BaseBinderProxy {
  public SdkInfoBinderProxy(IBinder remote, String descriptor, int code) {
    super(remote, descriptor, code);
  }
}
