/*
 * Mutable frame description: rotation is fixed at construction, while width and height stay 0
 * until assigned.
 */
package app.vision;

/** Size and rotation (degrees) of one camera frame handed to the frame processor. */
public final class FrameMetadata {
    public int width;
    public int height;
    public int rotation;

    public FrameMetadata(int rotation) {
        this.rotation = rotation;
    }
}
