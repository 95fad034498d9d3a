/*
 * Reports a row drag to a reorderable list: start, each from/to step, then the drop; move applies
 * one step to the backing list.
 */
package drag;

import java.util.Collections;
import java.util.List;

/**
 * An adapter whose rows app.touch.ItemTouchCallback lets the user drag.
 */
public interface DragListener {
    void onDragStart();

    void onItemMove(int fromPosition, int toPosition);

    /**
     * The dragged row was dropped.
     */
    default void onDragEnd() {
    }

    /**
     * Moves the row at fromPosition to toPosition, shifting the rows between; false when either is out of range.
     */
    static boolean move(List<?> items, int fromPosition, int toPosition) {
        if (fromPosition < 0 || toPosition < 0 || fromPosition >= items.size() || toPosition >= items.size()) {
            return false;
        }
        // Adjacent swaps carry the row one place at a time, so moving 1 to 3 in [a, b, c, d] gives
        // [a, c, d, b].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; ++i) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; --i) {
                Collections.swap(items, i, i - 1);
            }
        }
        return true;
    }
}
