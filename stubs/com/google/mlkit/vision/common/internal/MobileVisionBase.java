// Stand-in for ML Kit's MobileVisionBase (vision-common, not served here): only the shared logger
// that the copies in mlkit/vision/internal read.
package com.google.mlkit.vision.common.internal;

import app.scanner.support.ConfigHolder;

public class MobileVisionBase {
    public static final ConfigHolder LOGGER = new ConfigHolder("MobileVisionBase", "");
}
