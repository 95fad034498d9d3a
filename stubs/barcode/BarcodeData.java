// Stand-in for ML Kit's internal barcode source interface (barcode scanning, not served here):
// the getters a decoded barcode answers. Only the members app.core.TaggedDelegate implements.
package barcode;

import android.graphics.Point;
import android.graphics.Rect;

public interface BarcodeData {
    String getRawValue();

    String getDisplayValue();

    int getFormat();

    Point[] getCornerPoints();

    int getValueType();

    Rect getBoundingBox();
}
