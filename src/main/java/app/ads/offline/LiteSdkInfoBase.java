/*
 * Base for a binder proxy built with a null remote, null descriptor and code 0.
 */
package app.ads.offline;

public abstract class LiteSdkInfoBase extends com.google.android.gms.internal.play_billing.BaseBinderProxy {
  protected LiteSdkInfoBase()
  {
    super(null, null, 0);
  }

}
