/*
 * Copies the camera's preview size and its optional picture size into immutable Size values.
 * pictureSize stays null when no picture size is given.
 */
package app.camera2;

import android.hardware.Camera;

import com.google.android.gms.common.images.Size;

public final class CameraSizePair {
    public final Size pictureSize;
    public final Size previewSize;

    public CameraSizePair(Camera.Size previewSize, Camera.Size pictureSize) {
        this.previewSize = new Size(previewSize.width, previewSize.height);

        if (pictureSize != null)
            this.pictureSize = new Size(pictureSize.width, pictureSize.height);
        else
            this.pictureSize = null;
    }
}
