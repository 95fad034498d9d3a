/*
 * Bundles the dispatcher and the clock that ScanTask's first form needs into one immutable
 * argument.
 */
package app.scanner;

import persistence.Dispatcher;

/** Holder of ScanTask's first form: the event store and the clock the retry time is taken from. */
public final class CameraFragmentListener {
    /**
     * Any implementation may be passed; only now() is required.
     */
    public interface Clock {
        long now();
    }

    public final Dispatcher dispatcher;
    public final Clock clock;

    public CameraFragmentListener(Dispatcher dispatcher, Clock clock) {
        this.dispatcher = dispatcher;
        this.clock = clock;
    }
}
