/*
 * Binder stub for SdkVersionInterface, built with a null descriptor; VERSION_CODE is fixed at 0.
 */
package app.ads.offline;

import app.ads.BinderStub;

public abstract class AbstractSdkVersionStub extends BinderStub implements SdkVersionInterface {
  public static final int VERSION_CODE;

  static {
    VERSION_CODE = 0;
  }

  protected AbstractSdkVersionStub() {
    super(null);
  }
}
