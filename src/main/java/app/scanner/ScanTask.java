/*
 * Handles two unrelated callbacks depending on which constructor built the instance. scheduleRetry
 * runs a retry pass against an SQLite events table: it bumps attempt counts for a batch of ids,
 * reports and deletes rows that reached the limit, and re-enqueues one event at a later time.
 * onSuccess takes a frame's barcode list and updates latency statistics on a FrameProcessor. It
 * then redraws a GraphicOverlay and, when a callback is attached, chooses the centered barcode and
 * drives the ScanFragment and host activity state that decides when a value is submitted. The
 * fragment, callback and processor fields it mutates are shared with code outside this class, so
 * the order of reads and writes matters.
 */
package app.scanner;

import android.view.View;
import app.camera.ScanFragment;
import app.camera.ManualInputListener;
import app.camera.ScanHost;
import app.camera2.BitmapGraphic;
import app.camera2.TimingGraphic;

import com.google.android.gms.tasks.OnSuccessListener;
import persistence.Dispatcher;
import persistence.PendingEvent;
import transport.EventRecord;
import reporting.RetryReason;
import sync.Worker;

import android.app.ActivityManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.Log;

import app.processing.FrameProcessor;
import processing.BarcodeGraphic;
import com.evlera.barcode2sheets.MainActivity;
import com.evlera.barcode2sheets.R;
import com.google.mlkit.vision.automl.demo.GraphicOverlay;
import com.google.android.gms.common.images.Size;
import com.google.mlkit.vision.barcode.common.Barcode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Each constructor fills the fields with different types, and each method casts them back. The
 * first form serves only scheduleRetry and the second only onSuccess, so calling the
 * other method throws ClassCastException.
 */
public final class ScanTask implements Worker, OnSuccessListener {
    /**
     * Cast to CameraFragmentListener in scheduleRetry and to FrameProcessor in onSuccess.
     */
    public final Object holder;
    /**
     * Holds the iterable of event ids for the retry form, or the overlay to draw on for the frame
     * form.
     */
    public final Object target;
    /**
     * Holds the EventRecord to re-enqueue, or the frame bitmap drawn under the barcode boxes; a
     * null bitmap is allowed.
     */
    public final Object payload;
    /**
     * In the retry form this is a delay added to the listener's clock. In the frame form it is a
     * SystemClock.elapsedRealtime stamp from when the frame started.
     */
    public final long startTime;

    /**
     * clockSpentRetry becomes the offset added to clock.now() when computing the next retry time.
     */
    public ScanTask(CameraFragmentListener suppliers, Iterable supplierList, EventRecord pendingEvent, long clockSpentRetry) {
        this.payload = pendingEvent;
        this.startTime = clockSpentRetry;
        this.target = supplierList;
        this.holder = suppliers;
    }

    /**
     * frameStartTime must come from SystemClock.elapsedRealtime, because onSuccess subtracts it
     * from that clock.
     */
    public ScanTask(FrameProcessor processor, long frameStartTime, GraphicOverlay graphicOverlay, Bitmap bitmap) {
        this.holder = processor;
        this.startTime = frameStartTime;
        this.target = graphicOverlay;
        this.payload = bitmap;
    }

    @Override
    public Object scheduleRetry() {
        Iterable itr;
        CameraFragmentListener fragmentListener = (CameraFragmentListener)this.holder;
        Dispatcher self = fragmentListener.dispatcher;
        itr = (Iterable)this.target;
        // With an empty id list the database is not touched at all, and the method goes straight
        // to re-enqueueing.
        if (itr.iterator().hasNext()) {
            String summary = "UPDATE events SET num_attempts = num_attempts + 1 WHERE _id in " + Dispatcher.placeholders(itr);
            SQLiteDatabase db = self.getDatabase();
            // The increment, report and delete share one transaction. If any step throws,
            // endTransaction runs without setTransactionSuccessful and everything rolls back.
            db.beginTransaction();
            try {
                db.compileStatement(summary).execute();
                // Counts per transport every row at or past 16 attempts, not only rows from this
                // batch. For example, an id that went from 15 to 16 just now is counted here.
                Cursor cursor = db.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE num_attempts >= 16 GROUP BY transport_name", null);
                try {
                    while (cursor.moveToNext()) {
                        int count = cursor.getInt(0);
                        String transportName = cursor.getString(1);
                        self.recordDropped(count, RetryReason.MAX_RETRIES_REACHED, transportName);
                    }
                } finally {
                    cursor.close();
                }
                // Deletes only after the drop counts are reported, so the reported counts match
                // the rows removed inside the same transaction.
                db.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        // Example: clock.now() of 10000 with startTime 5000 gives a next retry at 15000, in the
        // clock's units.
        long nextRetry = fragmentListener.clock.now() + this.startTime;
        EventRecord pendingEvent = (EventRecord) this.payload;
        self.enqueue(new PendingEvent(nextRetry, pendingEvent));
        return null;
    }

    @Override
    public void onSuccess(Object o) {
        FrameProcessor self = (FrameProcessor) this.holder;
        List barcodes = (List) o;
        // Statistics are updated before the overlay null check, so they count even frames that are
        // not drawn.
        long currentLatency = SystemClock.elapsedRealtime() - this.startTime;
        self.runs = self.runs + 1;
        self.windowRuns = self.windowRuns + 1;
        self.totalLatency = self.totalLatency + currentLatency;
        self.maxLatency = Math.max(currentLatency, self.maxLatency);
        self.minLatency = Math.min(currentLatency, self.minLatency);
        // Logs only on the frame where windowRuns has just become 1.
        if (self.windowRuns == 1) {
            Log.d("VisionProcessorBase", "Max latency is: " + self.maxLatency);
            Log.d("VisionProcessorBase", "Min latency is: " + self.minLatency);
            // Integer division; runs is at least 1 here because it was incremented above.
            Log.d("VisionProcessorBase", "Num of Runs: " + self.runs + ", Avg latency is: " + self.totalLatency / self.runs);
            ActivityManager.MemoryInfo androidMemoryInfo = new ActivityManager.MemoryInfo();
            self.activityManager.getMemoryInfo(androidMemoryInfo);
            // 1048576 is 1024 × 1024, which converts bytes to megabytes.
            Log.d("VisionProcessorBase", "Memory available in system: " + (androidMemoryInfo.availMem / 1048576L) + " MB");
        }
        GraphicOverlay graphicOverlay = (GraphicOverlay) this.target;
        // A null overlay skips all drawing and all scan handling.
        if (graphicOverlay != null) {
            // Clearing first removes the previous frame's graphics before new ones are added.
            graphicOverlay.clear();
            Bitmap bitmap = (Bitmap) this.payload;
            if (bitmap != null) {
                graphicOverlay.add(new BitmapGraphic(graphicOverlay, bitmap));
            }
            if (barcodes.isEmpty()) {
                Log.v("LogTagForTest", "No barcode has been detected");
            }
            for (int i = 0; i < barcodes.size(); i++) {
                Barcode barcode = (Barcode) barcodes.get(i);
                graphicOverlay.add(new BarcodeGraphic(graphicOverlay, barcode));
            }
            graphicOverlay.postInvalidate();

            FrameCallback frameCallback = self.callback;
            // Leaving this block skips the scan handling but still draws the timing info.
            process:
            if (frameCallback != null) {
                // Falls back to the display value when the raw value is null; the result may still
                // be null and is added anyway.
                ArrayList<String> arrayList = new ArrayList<>();
                for (Barcode barcode : (List<Barcode>) barcodes) {
                    String rawValue = barcode.getRawValue();
                    if (rawValue == null) {
                        rawValue = barcode.getDisplayValue();
                    }
                    arrayList.add(rawValue);
                }
                ScanFragment cameraFragment = frameCallback.fragment;
                StringBuilder values = new StringBuilder();
                Iterator<String> iterator = arrayList.iterator();
                while (iterator.hasNext()) {
                    values.append(iterator.next());
                    if (iterator.hasNext()) {
                        values.append(", ");
                    }
                }
                // Values are joined with ", ", for example "A, B" for two barcodes.
                Log.d(cameraFragment.TAG, "onSuccess: barcodes count = " + barcodes.size() + ", values: " + values);
                long currentTimeMillis = System.currentTimeMillis();
                ScanHost host = cameraFragment.previewListener;
                // The gating checks run only when a host is set; a host that is not a MainActivity
                // makes this cast throw.
                if (host != null) {
                    MainActivity mainActivity = (MainActivity) host;
                    Log.d(mainActivity.tag, "isScanEnabled called");
                    // While manual input is shown, the dialog, location and view-model checks are
                    // all skipped.
                    if (!mainActivity.isManualInputShown()) {
                        // If any of these fragment tags is present, the frame's scan handling is
                        // dropped.
                        for (String dialogTag : new String[]{"TAG_MANUAL_INPUT_DIALOG", "TAG_HELP_DIALOG", "TAG_NOTIFY_UPGRADE", "TAG_LOCATION_PROGRESS_DIALOG", "TAG_NO_LOCATION_DIALOG", "TAG_NEW_APP"}) {
                            if (mainActivity.getSupportFragmentManager().findFragmentByTag(dialogTag) != null) {
                                break process;
                            }
                        }
                        // When location is enabled, handling waits until the helper is available
                        // and has a last location.
                        if (mainActivity.locationEnabled && (!mainActivity.locationHelper.isAvailable || mainActivity.locationHelper.lastLocation == null)) {
                            break process;
                        }
                        if (mainActivity.viewModel.getZalneRel().getValue() == null) {
                            break process;
                        }
                    }
                }
                // Throttles handling until delayMillis has passed since lastVibrateTime, which
                // later branches refresh.
                if (currentTimeMillis - cameraFragment.lastVibrateTime >= cameraFragment.delayMillis) {
                    // Pick the barcode that crosses the horizontal center line and is closest to the vertical center line.
                    Size previewSize = cameraFragment.cameraSource.previewSize;
                    Barcode centerBarcode;
                    if (previewSize != null) {
                        int orientation = cameraFragment.orientation;
                        // When orientation is 1, preview width and height are swapped to get image
                        // coordinates.
                        int imageHeight = orientation == 1 ? previewSize.getWidth() : previewSize.getHeight();
                        int imageWidth = orientation == 1 ? previewSize.getHeight() : previewSize.getWidth();
                        int bestDistance = -1;
                        int bestIndex = -1;
                        for (int i = 0; i < barcodes.size(); i++) {
                            Rect box = ((Barcode) barcodes.get(i)).getBoundingBox();
                            if (box != null) {
                                int centerY = imageHeight / 2;
                                // A 2-pixel tolerance around the center row. Example: imageHeight
                                // 480 gives centerY 240, and a box with top 200 and bottom 300
                                // passes because 200 < 242 and 300 > 238.
                                if (box.top < centerY + 2 && box.bottom > centerY - 2) {
                                    // Example: imageWidth 640 and a box from left 100 to right 300
                                    // give |200 − 320| = 120.
                                    int distance = Math.abs((box.left + box.right) / 2 - imageWidth / 2);
                                    // A strict less-than means ties keep the earlier barcode.
                                    if (bestDistance == -1 || distance < bestDistance) {
                                        bestDistance = distance;
                                        bestIndex = i;
                                    }
                                }
                            }
                        }
                        if (bestIndex != -1) {
                            centerBarcode = (Barcode) barcodes.get(bestIndex);
                        } else {
                            centerBarcode = null;
                        }
                    } else {
                        centerBarcode = null;
                    }
                    String value;
                    if (centerBarcode == null) {
                        value = null;
                    } else {
                        Barcode data = centerBarcode;
                        value = data.getRawValue();
                        if (value == null) {
                            value = data.getDisplayValue();
                        }
                    }
                    // This branch runs the submit logic based on stable values; the other branches
                    // only show the value on flashChip.
                    if (cameraFragment.isTorchChanged) {
                        // Keeps the previous frame's values so changes can be detected below.
                        frameCallback.lastDetectedValue = frameCallback.detectedValue;
                        frameCallback.lastFinalValue = frameCallback.finalValue;
                        if (value != null) {
                            frameCallback.detectedValue = value;
                        } else {
                            // With no centered value, finalValue is kept only if lastFinalValue is
                            // still among this frame's values; otherwise detection becomes null.
                            frameCallback.detectedValue = arrayList.contains(frameCallback.lastFinalValue) ? frameCallback.finalValue : null;
                        }
                        String detected = frameCallback.detectedValue;
                        String lastDetected = frameCallback.lastDetectedValue;
                        // A null-safe comparison. Any change in the detected value restarts the
                        // lastActionTime timer, so a value must stay stable for 110 ms before the
                        // checks below accept it.
                        if (detected == null ? lastDetected != null : !detected.equals(lastDetected)) {
                            cameraFragment.lastActionTime = currentTimeMillis;
                        }
                        Log.d(cameraFragment.TAG, "mFinalValue = " + frameCallback.finalValue + ", mLastFinalValue = " + frameCallback.lastFinalValue + ", mDetectedValue = " + frameCallback.detectedValue);
                        // Reports a lost result once, when the finalValue is no longer in view for
                        // 110 ms; clearing isResumed stops it repeating.
                        if (cameraFragment.isResumed && !ScanFragment.containsName(cameraFragment, barcodes, frameCallback.finalValue) && currentTimeMillis - cameraFragment.lastActionTime >= 110) {
                            ManualInputListener inputListener = cameraFragment.listener;
                            if (inputListener != null) {
                                inputListener.onResult(null, false);
                            }
                            cameraFragment.isResumed = false;
                        }
                        // After 1000 ms with no barcodes, finalValue is cleared unless detection
                        // still equals lastFinalValue.
                        if (barcodes.size() == 0 && currentTimeMillis - cameraFragment.lastActionTime >= 1000) {
                            String lastFinal = frameCallback.lastFinalValue;
                            String current = frameCallback.detectedValue;
                            if (lastFinal == null ? current != null : !lastFinal.equals(current)) {
                                frameCallback.finalValue = null;
                            }
                        } else {
                            String current = frameCallback.detectedValue;
                            if (current != null && currentTimeMillis - cameraFragment.lastActionTime >= 110) {
                                String lastFinal = frameCallback.lastFinalValue;
                                // A value equal to the last final value is not submitted again, so
                                // holding one barcode in view submits it only once.
                                if (lastFinal == null || !lastFinal.equals(current)) {
                                    String submitted = frameCallback.detectedValue;
                                    frameCallback.finalValue = submitted;
                                    ManualInputListener inputListener = cameraFragment.listener;
                                    if (inputListener != null) {
                                        inputListener.onSubmit(submitted);
                                        cameraFragment.flashScreen();
                                        cameraFragment.playBeep();
                                        cameraFragment.vibrate();
                                    }
                                    cameraFragment.lastVibrateTime = currentTimeMillis;
                                    // Leaving here skips the result notification below for the
                                    // frame that just submitted.
                                    break process;
                                }
                            }
                            // Once the submitted value has stayed visible for 1000 ms since the
                            // last submit, it notifies a result once and sets isResumed to block
                            // repeats.
                            if (ScanFragment.containsName(cameraFragment, barcodes, frameCallback.finalValue) && currentTimeMillis - cameraFragment.lastVibrateTime >= 1000 && !cameraFragment.isResumed) {
                                ManualInputListener inputListener = cameraFragment.listener;
                                if (inputListener != null) {
                                    inputListener.onResult(cameraFragment.getContext().getString(R.string.camera_scan_result), true);
                                }
                                cameraFragment.isResumed = true;
                            }
                        }
                    } else if (value == null) {
                        // After 1000 ms without a centered value, the chip is hidden and cameraId
                        // is reset. Visibility 0 is View.VISIBLE.
                        if (currentTimeMillis - cameraFragment.lastVibrateTime >= 1000) {
                            if (cameraFragment.flashChip.getVisibility() == 0) {
                                cameraFragment.flashChip.setVisibility(View.INVISIBLE);
                            }
                            cameraFragment.cameraId = null;
                        }
                    } else {
                        // A new value restarts lastActionTime and marks the chip text as not yet
                        // shown.
                        if (!value.equals(cameraFragment.cameraId)) {
                            cameraFragment.lastActionTime = currentTimeMillis;
                            frameCallback.textShown = false;
                            cameraFragment.isResumed = false;
                        }
                        // The chip is updated only once per new value, and setText is skipped when
                        // the text already matches.
                        if (!frameCallback.textShown) {
                            if (cameraFragment.flashChip.getVisibility() != 0) {
                                cameraFragment.flashChip.setVisibility(View.VISIBLE);
                            }
                            if (!value.equals(cameraFragment.flashChip.getText().toString())) {
                                cameraFragment.flashChip.setText(value);
                            }
                            frameCallback.textShown = true;
                        }
                        // Refreshing lastVibrateTime on every frame with a value also affects the
                        // throttle at the top of this block.
                        cameraFragment.lastVibrateTime = currentTimeMillis;
                        cameraFragment.cameraId = value;
                    }
                }
            }

            // The timing graphic is added after any early exit from the scan handling, so it is
            // drawn on top every frame.
            graphicOverlay.add(new TimingGraphic(graphicOverlay, currentLatency, self.timingLabel));
            graphicOverlay.postInvalidate();
        }
    }

}
