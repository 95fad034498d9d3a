/*
 * Detects a costly input pattern: each frame whose format is -1 has its time recorded, and the
 * class keeps only the newest five times. When five such frames fall within five seconds, it logs
 * a warning to pass YUV or NV21 byte arrays instead of Bitmaps. It then stays silent for another
 * five seconds. State lives in the instance, so one checker must see the whole frame stream.
 */
package mlkit.vision.internal;

import android.os.SystemClock;
import android.util.Log;

import app.scanner.support.ConfigHolder;

import com.google.android.gms.common.internal.Preconditions;
import com.google.mlkit.vision.common.InputImage;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

public final class StreamingFormatChecker {

    public static final ConfigHolder logger = new ConfigHolder("StreamingFormatChecker", "");
    /**
     * Holds elapsedRealtime values in arrival order, oldest first, never more than five after each
     * call.
     */
    public final LinkedList frameTimestamps = new LinkedList();
    /**
     * A value of -1 means no warning has been logged yet.
     */
    public long lastWarningTime = -1;

    public final void onInputFrame(InputImage frame) {
        if (frame.getFormat() == -1) {
            // elapsedRealtime is monotonic and keeps counting through deep sleep, so wall-clock
            // changes do not disturb the spacing.
            long uptimeMillis = SystemClock.elapsedRealtime();
            LinkedList linkedList = frameTimestamps;
            linkedList.add(Long.valueOf(uptimeMillis));
            if (linkedList.size() > 5) {
                linkedList.removeFirst();
            }
            // warn at most every 5 seconds when 5 such frames arrived within 5 seconds
            if (linkedList.size() == 5) {
                Long first = (Long) linkedList.peekFirst();
                Preconditions.checkNotNull(first);
                // Example: stored times 1000, 2000, 3000, 4000 and 5500 give 5500 - 1000 = 4500,
                // which is under 5000, so a warning is due. A first time of 400 gives 5100, so no
                // warning.
                if (uptimeMillis - first < 5000L) {
                    long lastWarning = lastWarningTime;
                    if (lastWarning == -1L || uptimeMillis - lastWarning >= TimeUnit.SECONDS.toMillis(5L)) {
                        lastWarningTime = uptimeMillis;
                        ConfigHolder holder = logger;
                        // Level 5 is Log.WARN.
                        if (Log.isLoggable((String) holder.primary, 5)) {
                            Log.w("StreamingFormatChecker", holder.prefixWith("ML Kit has detected that you seem to pass camera frames to the detector as a Bitmap object. This is inefficient. Please use YUV_420_888 format for camera2 API or NV21 format for (legacy) camera API and directly pass down the byte array to ML Kit."));
                        }
                    }
                }
            }
        }
    }
}
