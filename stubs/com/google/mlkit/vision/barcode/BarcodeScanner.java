// Stand-in for ML Kit's BarcodeScanner: decodes the image with ZXing core off the main thread and
// answers through a gms Task, as the real client does. Boxes are in upright coordinates (the
// frame is turned by its rotation first).
package com.google.mlkit.vision.barcode;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BarcodeScanner implements Closeable {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public Task<List<Barcode>> process(InputImage image) {
        return Tasks.call(executor, () -> decode(image));
    }

    @Override
    public void close() {
        executor.shutdown();
    }

    public static List<Barcode> decode(InputImage image) {
        LuminanceSource source;
        Bitmap bitmap = image.getBitmapInternal();
        // The bitmap's rotation is ignored here, unlike ML Kit, which turns bitmaps upright before
        // decoding too.
        if (bitmap != null) {
            int width = bitmap.getWidth(), height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            source = new RGBLuminanceSource(width, height, pixels);
        } else {
            int width = image.getWidth(), height = image.getHeight();
            byte[] luma = rotate(image.getData(), width, height, image.getRotationDegrees());
            boolean turned = image.getRotationDegrees() % 180 != 0;
            int w = turned ? height : width, h = turned ? width : height;
            source = new PlanarYUVLuminanceSource(luma, w, h, 0, 0, w, h, false);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        MultiFormatReader reader = new MultiFormatReader();
        List<Barcode> barcodes = new ArrayList<>();
        try {
            for (Result result : new GenericMultipleBarcodeReader(reader)
                    .decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)), hints)) {
                barcodes.add(new Barcode(result.getText(), box(result.getResultPoints())));
            }
        } catch (NotFoundException e) {
            // no barcode in the image: an empty list, as ML Kit answers
        }
        return barcodes;
    }

    /** Turns the Y plane of an NV21 frame clockwise by the given degrees. */
    static byte[] rotate(byte[] nv21, int width, int height, int degrees) {
        byte[] out = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                byte v = nv21[y * width + x];
                switch ((degrees % 360 + 360) % 360) {
                    case 90: out[x * height + (height - 1 - y)] = v; break;
                    case 180: out[(height - 1 - y) * width + (width - 1 - x)] = v; break;
                    case 270: out[(width - 1 - x) * height + y] = v; break;
                    default: out[y * width + x] = v;
                }
            }
        }
        return out;
    }

    /**
     * The box spans ZXing's result points: for a QR code these are finder-pattern centres, so the
     * box falls inside the code; for a linear code they lie on one scan row, so the box is nearly
     * flat. ML Kit boxes the whole code.
     */
    static Rect box(ResultPoint[] points) {
        if (points == null || points.length == 0) return null;
        float left = Float.MAX_VALUE, top = Float.MAX_VALUE, right = -Float.MAX_VALUE, bottom = -Float.MAX_VALUE;
        for (ResultPoint p : points) {
            if (p == null) continue;
            left = Math.min(left, p.getX());
            top = Math.min(top, p.getY());
            right = Math.max(right, p.getX());
            bottom = Math.max(bottom, p.getY());
        }
        return new Rect((int) left, (int) top, Math.round(right), Math.round(bottom));
    }
}
