package app.camera2;

import android.hardware.Camera;

import app.camera.ImageSize;

public final class CameraSizePair {
    public final ImageSize pictureSize;
    public final ImageSize previewSize;

    /**
     * Preview size comes first and must not be null. A null pictureSize leaves pictureSize null.
     */
    public CameraSizePair(Camera.Size previewSize, Camera.Size pictureSize) {
        this.previewSize = new ImageSize(previewSize.width, previewSize.height);

        if (pictureSize != null)
            this.pictureSize = new ImageSize(pictureSize.width, pictureSize.height);
        else
            this.pictureSize = null;
    }
}
