/*
 * Tells DiffUtil which ScanInfo rows are the same record (equal ids) and whether a matched row
 * needs redrawing (equals returns false).
 */
package export;

import androidx.recyclerview.widget.DiffUtil;

import com.evlera.barcode2sheets.room.entities.ScanInfo;

/**
 * Diff callback for scan lists. Kind 1: the same row is the same id; its contents are unchanged
 * when every field is equal (ScanInfo's own equals(ScanInfo)).
 */
public final class ItemDiffCallback extends DiffUtil.ItemCallback<ScanInfo> {
    public final int kind;

    public ItemDiffCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean areItemsTheSame(ScanInfo oldItem, ScanInfo newItem) {
        // An edited scan keeps its id, so it is updated in place rather than removed and
        // re-inserted.
        return oldItem.getId() == newItem.getId();
    }

    @Override
    public boolean areContentsTheSame(ScanInfo oldItem, ScanInfo newItem) {
        return oldItem.equals(newItem);
    }
}
