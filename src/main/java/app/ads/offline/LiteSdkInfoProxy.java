package app.ads.offline;

import android.os.IBinder;

/**
 * Remote side of LiteSdkInfo; the arguments go straight to the superclass.
 */
public final class LiteSdkInfoProxy extends com.google.android.gms.internal.play_billing.d_2 implements LiteSdkInfo {
  public LiteSdkInfoProxy(IBinder iBinder, String str, int i) {
    super(iBinder, str, i);
  }
}
