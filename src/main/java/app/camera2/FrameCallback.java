/*
 * Receives each camera preview buffer and passes it to the processing thread through that thread's
 * lock. At most one frame waits at a time, and notifyAll wakes the worker.
 */
package app.camera2;

import android.hardware.Camera;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.Map;

public final class FrameCallback implements Camera.PreviewCallback {

    public final CameraSource source;

    public FrameCallback(CameraSource source) {
        this.source = source;
    }

    @Override
    public final void onPreviewFrame(byte[] frame, Camera camera) {

        // set frame data before signalling processing thread
        FrameProcessingRunnable runnable = this.source.processingRunnable;
        Object lock = runnable.lock;

        synchronized (lock) {

            // A frame still pending here was never processed, so its buffer goes back to the
            // camera and the frame is dropped. If two frames arrive before the worker wakes, only
            // the second is processed.
            if (runnable.pendingFrame != null) {
                camera.addCallbackBuffer(runnable.pendingFrame.array());
                runnable.pendingFrame = null;
            }

            CameraSource source = runnable.cameraSource;
            // Byte arrays hash by identity, so only arrays that were registered in
            // bytesToByteBuffer are found in the map.
            if (!source.bytesToByteBuffer.containsKey(frame)) {
                Log.d("MIDemoApp:CameraSource", "Skipping frame. Could not find ByteBuffer associated with the image data from the camera.");
                return;
            }

            Map map = runnable.cameraSource.bytesToByteBuffer;
            runnable.pendingFrame = (ByteBuffer) map.get(frame);

            // give signal to processing thread
            lock.notifyAll();
        }
    }
}
