/*
 * Serves two roles. As a failure listener it logs model preload errors through the shared
 * MobileVisionBase logger, but only when that logger's tag allows ERROR output. As a component
 * creator it builds a fresh registrar, and only when the container holds no ParenthesesChecker
 * instances.
 */
package mlkit.vision.internal;

import text.StringFormats;

import app.scanner.support.ConfigHolder;

import components.ComponentSource;

import android.util.Log;

import com.google.mlkit.vision.common.internal.MobileVisionBase;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public final class ModelPreloadRegistrar implements com.google.android.gms.tasks.OnFailureListener, components.ComponentCreator {
  public static final ModelPreloadRegistrar INSTANCE = new ModelPreloadRegistrar();
  public static final ModelPreloadRegistrar SECOND_INSTANCE = new ModelPreloadRegistrar();

  @Override // com.google.android.gms.tasks.OnFailureListener
  public void onFailure(Exception e) {
    ConfigHolder logger = MobileVisionBase.LOGGER;
    // The tag checked is the logger's primary value, while the message itself is logged under the
    // fixed "MobileVisionBase" tag.
    if(Log.isLoggable((String) logger.primary, Log.ERROR)) {
      Log.e("MobileVisionBase", logger.prefixWith("Error preloading model resource"), e);
    }
  }

  @Override // components.ComponentCreator
  public Object createComponent(ComponentSource container) {
    Set set = container.instancesOf(ParenthesesChecker.class);
    ModelPreloadRegistrar registrar = new ModelPreloadRegistrar();
    new HashMap();
    new HashMap();
    Iterator it = set.iterator();
    // Any element in the set is rejected with the exception from unexpectedElement, so only an
    // empty set reaches the return.
    if(it.hasNext()) {
      throw StringFormats.unexpectedElement(it);
    }
    return registrar;
  }
}
