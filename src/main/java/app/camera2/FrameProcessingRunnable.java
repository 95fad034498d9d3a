/*
 * Runs the frame processing loop on its own thread. It waits on lock until FrameCallback leaves a
 * pendingFrame or setActive(false) stops the loop. It takes the frame, then runs the processor
 * under the camera source's cameraLock with the current preview size and rotation. Finally it
 * gives the buffer back to the camera.
 */
package app.camera2;

import com.google.android.gms.common.images.Size;
import app.processing.FrameProcessor;
import app.vision.FrameMetadata;

import android.util.Log;

import java.nio.ByteBuffer;

public final class FrameProcessingRunnable implements Runnable {

    public final CameraSource cameraSource;
    public final Object lock;

    /**
     * Starts true, and clearing it through setActive ends run.
     */
    public boolean active;

    /**
     * Holds the single newest frame buffer. It is read and written only while lock is held.
     */
    public ByteBuffer pendingFrame;

    public FrameProcessingRunnable(CameraSource cameraSource) {
        this.cameraSource = cameraSource;
        this.lock = new Object();
        this.active = true;
    }

    public final void setActive(boolean active) {
        synchronized (this.lock) {
            this.active = active;
            // Waking the waiter lets run see the new flag at once, not only when the next frame
            // arrives.
            this.lock.notifyAll();
        }
    }

    @Override
    public final void run() {
        Object data;

        while (true) {

            Object lock = this.lock;
            synchronized (lock) {

                // wait until a frame is pending or processing is stopped
                while (true) {
                    // The thread waits only while it is active and has no frame. A wake with
                    // neither a frame nor a change just waits again.
                    if (this.active && this.pendingFrame == null) {
                        try {
                            this.lock.wait();
                            continue;
                        }
                        catch (InterruptedException e) {
                            Log.d("MIDemoApp:CameraSource", "Frame processing loop terminated.", (Throwable)e);
                            return;
                        }
                    }
                    if (this.active) {
                        data = this.pendingFrame;
                        this.pendingFrame = null;
                        break;
                    }
                    // Once inactive, the loop returns even when a frame is pending, and that
                    // frame's buffer is not given back here.
                    return;
                }
            }

            // Processing runs outside lock, so the camera callback can queue the next frame
            // meanwhile. cameraLock serializes access to frameProcessor and the camera fields
            // read here.
            try {
                synchronized (this.cameraSource.cameraLock) {

                    CameraSource camera = this.cameraSource;

                    FrameProcessor processor = camera.frameProcessor;
                    ByteBuffer buffer = (ByteBuffer) data;
                    Size size = camera.previewSize;
                    int width = size.getWidth();
                    int height = size.getHeight();
                    int rotation = camera.rotation;

                    // Width, height and rotation are read under cameraLock, so they match the
                    // camera state at that moment.
                    FrameMetadata metadata = new FrameMetadata(0);
                    metadata.width = width;
                    metadata.height = height;
                    metadata.rotation = rotation;

                    processor.process(buffer, metadata, camera.graphicOverlay);
                }
            }
            catch (Exception e) {
                Log.e("MIDemoApp:CameraSource", "Exception thrown from receiver.", e);
            }
            finally {
                CameraSource camera = this.cameraSource;
                // The buffer goes back to the camera even when processing throws, so the camera
                // keeps enough buffers to fill.
                camera.camera.addCallbackBuffer(((ByteBuffer)data).array());
            }
        }
    }
}
