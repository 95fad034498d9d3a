/*
 * A Callable whose call reads the shared MobileVisionBase logger and then returns null, so any
 * task built from it finishes with no result.
 */
package mlkit.vision.internal;

import app.scanner.support.ConfigHolder;

import com.google.mlkit.vision.common.internal.MobileVisionBase;

import java.util.concurrent.Callable;

public final class ModelPreloadTask implements Callable {
  public static final ModelPreloadTask INSTANCE = new ModelPreloadTask();

  @Override // java.util.concurrent.Callable
  public final Object call() {
    ConfigHolder logger = MobileVisionBase.LOGGER;
    return null;
  }
}
