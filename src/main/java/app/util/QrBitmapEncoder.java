package app.util;

import android.graphics.Bitmap;

import java.util.EnumMap;

public abstract class QrBitmapEncoder {
    /**
     * Returns null when the writer rejects the input with IllegalArgumentException. k4.e still
     * propagates.
     */
    public static Bitmap encodeQrBitmap(String str) throws k4.e {
        int i = 0;
        String charset = null;
        // UTF-8 is only requested when a character lies outside Latin-1
        while (true) {
            if (i >= str.length()) {
                break;
            }
            // Any char above 255 sets the UTF-8 hint; otherwise no hints are passed.
            if (str.charAt(i) > 255) {
                charset = "UTF-8";
                break;
            }
            i++;
        }
        EnumMap hints = null;
        if (charset != null) {
            hints = new EnumMap(k4.a_2.class);
            hints.put(k4.a_2.CHARACTER_SET, charset);
        }
        y2.s_2 writer = new y2.s_2(14);
        n4.b_2 matrix;
        try {
            matrix = writer.f(str, 12, hints);
        } catch (IllegalArgumentException ex) {
            return null;
        }
        int width = matrix.b;
        int height = matrix.f;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Row-major layout: pixel (x, y) lands at y * width + x, e.g. (3, 2) at width 21 is
            // index 45.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                // Set modules become opaque black and the rest opaque white.
                pixels[offset + x] = matrix.a(x, y) ? -16777216 : -1;
            }
        }
        Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        createBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return createBitmap;
    }
}
