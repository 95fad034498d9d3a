/*
 * Binder proxy for SdkVersionInterface; SdkInfoHolder casts to this class to make its call.
 */
package app.ads.offline;

import android.os.IBinder;

public final class SdkVersionBinderProxy extends com.google.android.gms.internal.play_billing.BaseBinderProxy implements SdkVersionInterface {
  public SdkVersionBinderProxy(IBinder remote, String descriptor, int code) {
    super(remote, descriptor, code);
  }
}
