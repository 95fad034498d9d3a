/*
 * Tracks a fragment special-effects operation's pending signals and runs its completion listeners
 * once, when it completes.
 */
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * A fragment special-effects operation as app.billing.BillingHandler uses it (the library keeps its
 * own internal): the signals still running and the completion.
 */
public class SpecialEffectsOperation {
    /**
     * A raw set of signals; complete neither reads nor clears it.
     */
    public final HashSet specialEffectsSignals = new HashSet();
    public final ArrayList<Runnable> completionListeners = new ArrayList<>();
    public boolean completed;

    /** Completes the operation once and runs its completion listeners. */
    public void complete() {
        // A second call returns here, so listeners never run twice; listeners added after
        // completion are never run.
        if (completed) {
            return;
        }
        completed = true;
        for (Runnable listener : completionListeners) {
            listener.run();
        }
    }
}
