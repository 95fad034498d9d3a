// Stand-in for ML Kit's InputImage (vision common): holds a camera frame (NV21) or a bitmap for
// the barcode stand-in, which decodes it with ZXing. Only the members the app calls.
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class InputImage {
    public static final int IMAGE_FORMAT_BITMAP = -1;
    public static final int IMAGE_FORMAT_NV21 = 17;

    private final Bitmap bitmap;
    private final byte[] data;
    private final int width;
    private final int height;
    private final int rotationDegrees;
    private final int format;

    private InputImage(Bitmap bitmap, byte[] data, int width, int height, int rotationDegrees, int format) {
        this.bitmap = bitmap;
        this.data = data;
        this.width = width;
        this.height = height;
        this.rotationDegrees = rotationDegrees;
        this.format = format;
    }

    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        return new InputImage(bitmap, null, bitmap.getWidth(), bitmap.getHeight(), rotationDegrees, IMAGE_FORMAT_BITMAP);
    }

    /** The frame is copied, as the camera reuses its buffer while detection runs. */
    public static InputImage fromByteBuffer(ByteBuffer buffer, int width, int height, int rotationDegrees, int format) {
        // Rejects every format but NV21, whereas ML Kit also accepts YV12 buffers.
        if (format != IMAGE_FORMAT_NV21) throw new IllegalArgumentException("Only NV21 frames are supported");
        ByteBuffer source = buffer.duplicate();
        source.rewind();
        byte[] copy = new byte[source.remaining()];
        source.get(copy);
        return new InputImage(null, copy, width, height, rotationDegrees, format);
    }

    public Bitmap getBitmapInternal() { return bitmap; }

    public byte[] getData() { return data; }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public int getRotationDegrees() { return rotationDegrees; }

    public int getFormat() { return format; }
}
