package listeners;

/**
 * Listener type taken by FixHeaderHorizontalScrollView.setOnScrollListener, which keeps none.
 */
public interface ScrollListener {
}
