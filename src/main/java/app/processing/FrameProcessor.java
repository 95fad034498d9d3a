/*
 * Feeds camera frames to the ML Kit barcode scanner with at most one detection in flight. process
 * puts each frame in a one-frame slot and starts detection only when idle; processLatest empties
 * the slot and submits it. When a detection ends, handleSuccess clears the busy flag and takes
 * whatever arrived meanwhile. All of these share the object lock with stop, which also closes the
 * detector and the per-second timer.
 */
package app.processing;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;

import app.camera2.BarcodeDetectionListener;
import app.camera2.FpsTask;
import app.camera2.GuardedExecutor;
import app.scanner.FrameCallback;
import app.scanner.ScanTask;
import app.vision.FrameMetadata;

import com.google.android.gms.tasks.TaskExecutors;
import com.google.mlkit.vision.automl.demo.GraphicOverlay;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.common.InputImage;

import java.nio.ByteBuffer;
import java.util.Timer;

/**
 * Hands camera frames to the barcode detector, one at a time: a frame that arrives while one is
 * being detected waits as the latest (older ones are dropped). Results go to ScanTask on the main
 * thread, then the next frame is taken.
 */
public class FrameProcessor {
    public final ActivityManager activityManager;
    public final BarcodeScanner detector;
    public final GuardedExecutor executor;
    /**
     * Runs FpsTask every 1000 ms from construction until stop cancels it.
     */
    public final Timer fpsTimer = new Timer();
    public FrameCallback callback;

    // Statistics, updated by ScanTask and FpsTask
    public int runs;
    public int windowRuns;
    public int timingLabel; // frames per second over the last second
    public long totalLatency;
    public long maxLatency;
    /**
     * Starts at the largest long, so the first measured latency always becomes the minimum.
     */
    public long minLatency = Long.MAX_VALUE;

    /**
     * One-frame slot in which a newer frame overwrites an unprocessed one: if frames B and C
     * arrive while A is being detected, only C runs next and B is never detected.
     */
    public ByteBuffer latestFrame;
    public FrameMetadata latestMetadata;
    /**
     * True from submission until handleSuccess; while it is set, process only refills the slot.
     */
    public boolean detecting;
    public boolean stopped;

    public FrameProcessor(Context context) {
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        detector = BarcodeScanning.getClient();
        executor = new GuardedExecutor(TaskExecutors.MAIN_THREAD);
        fpsTimer.scheduleAtFixedRate(new FpsTask(this), 0, 1000);
    }

    public synchronized void process(ByteBuffer data, FrameMetadata metadata, GraphicOverlay overlay) {
        latestFrame = data;
        latestMetadata = metadata;
        if (!detecting) {
            processLatest(overlay);
        }
    }

    /** A detection ended: go on with the frame that came meanwhile, if any. */
    public synchronized void handleSuccess(GraphicOverlay overlay) {
        detecting = false;
        processLatest(overlay);
    }

    public synchronized void processLatest(GraphicOverlay overlay) {
        ByteBuffer frame = latestFrame;
        FrameMetadata metadata = latestMetadata;
        // The slot is emptied before the checks, so a frame is never submitted twice.
        latestFrame = null;
        latestMetadata = null;
        if (frame == null || metadata == null || stopped) {
            return;
        }
        detecting = true;
        InputImage image = InputImage.fromByteBuffer(
                frame, metadata.width, metadata.height, metadata.rotation, InputImage.IMAGE_FORMAT_NV21);
        detect(image, overlay, null);
    }

    /**
     * Each run gets its own listener and its own ScanTask, stamped with elapsedRealtime at
     * submission for latency; all callbacks run through the main-thread executor.
     */
    public void detect(InputImage image, GraphicOverlay overlay, Bitmap bitmap) {
        BarcodeDetectionListener listener = new BarcodeDetectionListener(this, overlay);
        detector.process(image)
                .addOnSuccessListener(executor, new ScanTask(this, SystemClock.elapsedRealtime(), overlay, bitmap))
                .addOnSuccessListener(executor, listener)
                .addOnFailureListener(executor, listener);
    }

    public synchronized void stop() {
        // stopped is set under the lock, so a processLatest call waiting on that lock finds the
        // processor stopped and submits nothing.
        stopped = true;
        executor.shutdown.set(true);
        detector.close();
        fpsTimer.cancel();
        latestFrame = null;
        latestMetadata = null;
    }
}
