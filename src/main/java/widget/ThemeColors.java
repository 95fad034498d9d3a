/*
 * Holds shared single-entry state arrays for building color state lists; the private constructor
 * keeps the class from being instantiated.
 */
package widget;

/**
 * The view state sets the tint lists are keyed by (AppCompat keeps its own copies package-private).
 */
public final class ThemeColors {
    /**
     * The negated attribute matches views that are not enabled.
     */
    public static final int[] DISABLED_STATES = {-android.R.attr.state_enabled};
    public static final int[] PRESSED_STATES = {android.R.attr.state_pressed};
    public static final int[] FOCUSED_STATES = {android.R.attr.state_focused};
    public static final int[] CHECKED_STATES = {android.R.attr.state_checked};
    /**
     * An empty set matches any state.
     */
    public static final int[] EMPTY_STATES = new int[0];

    private ThemeColors() {
    }
}
