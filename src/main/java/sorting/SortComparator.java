/*
 * Orders imported settings rows, sorting sheets by id for kinds 3 and 5 and columns by slot for
 * every other kind.
 */
package sorting;

import com.evlera.barcode2sheets.room.entities.ColSetting;
import com.evlera.barcode2sheets.room.entities.SheetInfo;

import java.util.Comparator;

/**
 * Import order of a settings file: kinds 3 and 5 sort sheets by id, kinds 4 and 6 columns by slot.
 */
public final class SortComparator implements Comparator<Object> {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        switch (kind) {
            case 3:
            case 5:
                // Long.compare is used so large ids cannot overflow as a subtraction could.
                return Long.compare(((SheetInfo) a).getId(), ((SheetInfo) b).getId());
            default:
                // Every kind other than 3 and 5 casts to ColSetting, so sheets given here throw
                // ClassCastException.
                return Integer.compare(((ColSetting) a).getSlot(), ((ColSetting) b).getSlot());
        }
    }
}
