/*
 * Turns a string into a 512 by 512 black-and-white QR code Bitmap using ZXing. It requests UTF-8
 * only when a character exceeds Latin-1, renders the BitMatrix row by row into an ARGB pixel
 * array, and copies that array into a new bitmap. A null str throws NullPointerException at the
 * first length check.
 */
package app.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;

public abstract class QrBitmapEncoder {
    /**
     * Returns null when the writer rejects the input with IllegalArgumentException. WriterException still
     * propagates.
     */
    public static Bitmap encodeQrBitmap(String str) throws WriterException {
        int i = 0;
        String charset = null;
        // UTF-8 is only requested when a character lies outside Latin-1
        while (true) {
            if (i >= str.length()) {
                break;
            }
            // é (233) keeps the writer's default charset, while € (8364) or either half of a
            // surrogate pair switches to UTF-8. Without a switch, hints stays null.
            if (str.charAt(i) > 255) {
                charset = "UTF-8";
                break;
            }
            i++;
        }
        EnumMap hints = null;
        if (charset != null) {
            hints = new EnumMap(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, charset);
        }
        QRCodeWriter writer = new QRCodeWriter();
        BitMatrix matrix;
        try {
            // 512 x 512 pixels, quiet zone included
            matrix = writer.encode(str, BarcodeFormat.QR_CODE, 512, 512, hints);
        } catch (IllegalArgumentException ex) {
            return null;
        }
        // The dimensions are read back from the matrix rather than assumed to be 512.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                // -16777216 is opaque black (0xFF000000) for set modules, and -1 is opaque white.
                pixels[offset + x] = matrix.get(x, y) ? -16777216 : -1;
            }
        }
        Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A stride equal to width means each matrix row maps to one bitmap row with no padding.
        createBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return createBitmap;
    }
}
