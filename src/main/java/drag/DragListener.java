package drag;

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
}
