package ads;

import java.util.List;

/**
 * Stand-in for the Google Mobile Ads request configuration (library not served): its list of
 * test-device hashes.
 */
public final class ListenerList {
    public final List items;

    public ListenerList(List items) {
        this.items = items;
    }
}
