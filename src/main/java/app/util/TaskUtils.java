/*
 * Gives the calling thread a Looper if it has none; the check is needed because Looper.prepare
 * throws on a thread that already has one.
 */
package app.util;

import android.os.Looper;

/**
 * Set-up TaskHolder kind 1 runs once its fields are assigned: the calling thread gets a looper, so
 * handlers made on it later can take messages.
 */
public final class TaskUtils {
    private TaskUtils() {
    }

    public static void initialize() {
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
    }
}
