/*
 * Ties a preview surface's life cycle to CameraSourcePreview. It marks the surface ready and tries
 * to start the camera when the surface is created, and marks it not ready when it is destroyed.
 * Size changes are ignored.
 */
package app.camera2;

import android.util.Log;
import android.view.SurfaceHolder;

import com.google.mlkit.vision.automl.demo.CameraSourcePreview;

import java.io.IOException;

public final class PreviewSurfaceCallback implements SurfaceHolder.Callback {

    public final CameraSourcePreview preview;

    public PreviewSurfaceCallback(CameraSourcePreview preview) {
        this.preview = preview;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        CameraSourcePreview preview = this.preview;
        // surfaceReady is set before the start runs and cleared in surfaceDestroyed.
        preview.surfaceReady = true;

        try {
            preview.startCameraIfReady();
        }
        catch (IOException e) {
            // A failed start is only logged, and surfaceReady stays true.
            Log.e("MIDemoApp:Preview", "Could not start camera source.", e);
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        this.preview.surfaceReady = false;
    }
}
