/*
 * Opens one android.hardware.Camera of the chosen facing and picks the supported preview size
 * nearest 1280x960, plus a picture size of the same shape. It then starts an offscreen preview
 * whose NV21 frames arrive through a FrameCallback into a few reused buffers. A
 * FrameProcessingRunnable on its own thread takes those frames to the frame processor. start and
 * stop pair up and may repeat, and release also stops the frame processor. cameraLock guards the
 * camera, the buffer map and the frame processor, and handleZoom works on the live camera under
 * the same lock.
 */
package app.camera2;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.WindowManager;

import com.google.android.gms.common.images.Size;
import app.processing.FrameProcessor;

import com.google.mlkit.vision.automl.demo.GraphicOverlay;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.IdentityHashMap;
import java.util.List;

/**
 * Drives one android.hardware.Camera: opens it with the preview size closest to the wanted one,
 * feeds its NV21 frames (through a few reused buffers) to the frame processing thread, and holds
 * the flash and zoom. cameraLock guards the camera and the frame processor.
 */
public class CameraSource {
    private static final String TAG = "MIDemoApp:CameraSource";
    public static final int CAMERA_FACING_BACK = Camera.CameraInfo.CAMERA_FACING_BACK;
    public static final int CAMERA_FACING_FRONT = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * The wanted preview size; selectSizePair scores each supported size by its summed width and
     * height distance from it.
     */
    private static final int REQUESTED_WIDTH = 1280;
    private static final int REQUESTED_HEIGHT = 960;
    /**
     * The number of preview buffers queued at open; with buffered callbacks, the camera delivers
     * frames only into queued buffers.
     */
    private static final int BUFFER_COUNT = 4;

    public final Activity activity;
    public final GraphicOverlay graphicOverlay;
    public final Object cameraLock = new Object();
    public final FrameProcessingRunnable processingRunnable;
    // Camera callback arrays mapped to the buffers that wrap them
    public final IdentityHashMap<byte[], ByteBuffer> bytesToByteBuffer = new IdentityHashMap<>();

    /**
     * Null while stopped; start returns early when it is already set.
     */
    public Camera camera;
    public Thread processingThread;
    public FrameProcessor frameProcessor;
    public int facing = CAMERA_FACING_BACK;
    /**
     * The frame rotation in degrees, set by setRotation each time the camera opens.
     */
    public int rotation;
    public Size previewSize;
    /**
     * Applied in createCamera only when the opened camera supports it, so a later change takes
     * effect only when the camera is opened again.
     */
    public String flashMode;
    /**
     * The spacing at the previous zoom event; it starts at 0, so the first pinch event counts as
     * widening.
     */
    public float fingerSpacing;

    public CameraSource(Activity activity, GraphicOverlay overlay) {
        this.activity = activity;
        this.graphicOverlay = overlay;
        overlay.clear();
        this.processingRunnable = new FrameProcessingRunnable(this);
    }

    /**
     * Only the two facings are accepted; the new value is used the next time createCamera runs.
     */
    public void setFacing(int facing) {
        if (facing != CAMERA_FACING_BACK && facing != CAMERA_FACING_FRONT) {
            throw new IllegalArgumentException("Invalid camera: " + facing);
        }
        this.facing = facing;
    }

    /** Opens the camera without a display (frames only). */
    public void start() throws IOException {
        synchronized (cameraLock) {
            if (camera != null) {
                return;
            }
            camera = createCamera();
            // No view shows this preview, so a detached SurfaceTexture gives startPreview a
            // target; frames still reach the preview callback.
            camera.setPreviewTexture(new SurfaceTexture(100));
            camera.startPreview();
            // A fresh Thread is made on each start, as a finished Thread cannot be started again;
            // the runnable is marked active before the thread starts.
            processingThread = new Thread(processingRunnable);
            processingRunnable.setActive(true);
            processingThread.start();
        }
    }

    /** Ends the frame thread, then closes the camera; the source can be started again. */
    public void stop() {
        processingRunnable.setActive(false);
        Thread thread = processingThread;
        if (thread != null) {
            try {
                // The thread takes cameraLock while it processes, so it is joined without holding it.
                thread.join();
            } catch (InterruptedException e) {
                Log.d(TAG, "Frame processing thread interrupted on stop.");
            }
            processingThread = null;
        }
        synchronized (cameraLock) {
            if (camera != null) {
                camera.stopPreview();
                // The callback is dropped before release, so no frame is delivered for a camera
                // being closed.
                camera.setPreviewCallbackWithBuffer(null);
                try {
                    camera.setPreviewTexture(null);
                    camera.setPreviewDisplay(null);
                } catch (Exception e) {
                    Log.e(TAG, "Failed to clear camera preview: " + e);
                }
                camera.release();
                camera = null;
            }
            // The buffers belonged to the released camera; createCamera allocates new ones,
            // possibly for a different preview size.
            bytesToByteBuffer.clear();
        }
    }

    public void release() {
        graphicOverlay.clear();
        stop();
        synchronized (cameraLock) {
            if (frameProcessor != null) {
                frameProcessor.stop();
            }
        }
    }

    /**
     * Opens the first camera with the wanted facing and configures it fully before any preview
     * starts; a missing camera or preview size surfaces as an IOException.
     */
    public Camera createCamera() throws IOException {
        int cameraId = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                cameraId = i;
                break;
            }
        }
        if (cameraId == -1) {
            throw new IOException("Could not find requested camera.");
        }
        Camera camera = Camera.open(cameraId);
        Camera.Parameters parameters = camera.getParameters();
        CameraSizePair sizePair = selectSizePair(parameters);
        if (sizePair == null) {
            throw new IOException("Could not find suitable preview size.");
        }
        previewSize = sizePair.previewSize;
        // Null when no picture size shares the preview's aspect ratio; the camera's default
        // picture size is then kept.
        if (sizePair.pictureSize != null) {
            parameters.setPictureSize(sizePair.pictureSize.getWidth(), sizePair.pictureSize.getHeight());
        }
        parameters.setPreviewSize(previewSize.getWidth(), previewSize.getHeight());
        // NV21 is the format createPreviewBuffer sizes the buffers for.
        parameters.setPreviewFormat(ImageFormat.NV21);
        setRotation(camera, parameters, info);
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        List<String> flashModes = parameters.getSupportedFlashModes();
        // A flash mode the camera lacks is skipped rather than passed to setParameters.
        if (flashMode != null && flashModes != null && flashModes.contains(flashMode)) {
            parameters.setFlashMode(flashMode);
        }
        camera.setParameters(parameters);

        camera.setPreviewCallbackWithBuffer(new FrameCallback(this));
        for (int i = 0; i < BUFFER_COUNT; i++) {
            camera.addCallbackBuffer(createPreviewBuffer(previewSize));
        }
        return camera;
    }

    /** The preview size closest to the wanted one, with a picture size of the same aspect ratio. */
    public static CameraSizePair selectSizePair(Camera.Parameters parameters) {
        // A strict less-than keeps the first of several tied sizes. For example, among 1280x720
        // (0+240=240), 1440x1080 (160+120=280) and 1024x768 (256+192=448), 1280x720 wins.
        List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
        if (previewSizes == null || previewSizes.isEmpty()) {
            return null;
        }
        List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();
        Camera.Size best = null;
        int bestDiff = Integer.MAX_VALUE;
        for (Camera.Size size : previewSizes) {
            int diff = Math.abs(size.width - REQUESTED_WIDTH) + Math.abs(size.height - REQUESTED_HEIGHT);
            if (diff < bestDiff) {
                best = size;
                bestDiff = diff;
            }
        }
        Camera.Size picture = null;
        if (pictureSizes != null) {
            // best is set here because the preview list is non-empty. For 1280x720 the ratio is
            // about 1.778, so 1920x1080 matches within 0.01 while 1600x1200 does not, and the
            // widest match wins.
            float ratio = (float) best.width / best.height;
            for (Camera.Size size : pictureSizes) {
                if (Math.abs((float) size.width / size.height - ratio) < 0.01f
                        && (picture == null || size.width > picture.width)) {
                    picture = size;
                }
            }
        }
        return new CameraSizePair(best, picture);
    }

    /** Turns the preview to the screen and keeps the frame rotation for the detector. */
    public void setRotation(Camera camera, Camera.Parameters parameters, Camera.CameraInfo info) {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        int degrees;
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
            default: degrees = 0;
        }
        int angle;
        int displayAngle;
        if (info.facing == CAMERA_FACING_FRONT) {
            // Front cameras add the display rotation and mirror the preview, so the display angle
            // is the complement. Example: orientation 270 at rotation 0 gives angle 270 and
            // display angle 90.
            angle = (info.orientation + degrees) % 360;
            displayAngle = (360 - angle) % 360; // mirrored
        } else {
            // Back cameras subtract the display rotation, and adding 360 keeps the result
            // non-negative. Example: orientation 90 at rotation 90 gives 0.
            angle = (info.orientation - degrees + 360) % 360;
            displayAngle = angle;
        }
        rotation = angle;
        camera.setDisplayOrientation(displayAngle);
        parameters.setRotation(angle);
    }

    public byte[] createPreviewBuffer(Size size) {
        int bitsPerPixel = ImageFormat.getBitsPerPixel(ImageFormat.NV21);
        // The long keeps width times height times bits from overflowing an int. NV21 uses 12 bits
        // per pixel, so 1280x720 needs 11,059,200 bits, or 1,382,400 bytes, and the buffer gets
        // 1,382,401.
        long sizeInBits = (long) size.getWidth() * size.getHeight() * bitsPerPixel;
        int bufferSize = (int) Math.ceil(sizeInBits / 8.0d) + 1;
        byte[] bytes = new byte[bufferSize];
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        // The map is keyed by array identity, so the buffer must wrap exactly this array for a
        // lookup by the array to find it.
        if (!buffer.hasArray() || buffer.array() != bytes) {
            throw new IllegalStateException("Failed to create valid buffer for camera source.");
        }
        bytesToByteBuffer.put(bytes, buffer);
        return bytes;
    }

    /** Pinch zoom: a wider finger spacing than at the last event zooms in, a narrower one out. */
    public void handleZoom(MotionEvent event) {
        synchronized (cameraLock) {
            if (camera == null) {
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            if (!parameters.isZoomSupported()) {
                return;
            }
            int maxZoom = parameters.getMaxZoom();
            int zoom = parameters.getZoom();
            float newSpacing = getFingerSpacing(event);
            // Each event moves the zoom one step, held within 0 to maxZoom, and equal spacing
            // leaves it as is. Example: spacing 120 after 100, at zoom 3 of 10, gives 4.
            if (newSpacing > fingerSpacing && zoom < maxZoom) {
                zoom++;
            } else if (newSpacing < fingerSpacing && zoom > 0) {
                zoom--;
            }
            fingerSpacing = newSpacing;
            parameters.setZoom(zoom);
            camera.setParameters(parameters);
        }
    }

    /**
     * The event must hold at least two pointers, as pointers 0 and 1 are read. Example: pointers
     * at (0,0) and (30,40) are 50 apart.
     */
    public static float getFingerSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
