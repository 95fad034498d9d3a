// Stand-in for ML Kit's internal parcelled barcode (barcode scanning, not served here): the
// fields app.core.TaggedDelegate reads.
package vision;

import android.graphics.Point;

public class BarcodeParcel {
    public String rawValue;
    public String displayValue;
    public int format;
    public Point[] cornerPoints;
    public int valueType;
}
