/*
 * Handler bound to the main looper whatever thread creates it.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

/**
 * The handler TaskHolder kind 1 keeps in source: it posts to the main thread.
 */
public final class StubHandler extends Handler {
    public StubHandler() {
        super(Looper.getMainLooper());
    }
}
