package androidx.fragment.app;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * A fragment special-effects operation as the merged classes use it (the library keeps its own
 * internal): the signals still running (e_2) and the completion (b()).
 */
public class T_2 {
    public final HashSet e_2 = new HashSet();
    public final ArrayList<Runnable> completionListeners = new ArrayList<>();
    public boolean completed;

    /** Completes the operation once and runs its completion listeners. */
    public void b() {
        if (completed) {
            return;
        }
        completed = true;
        for (Runnable listener : completionListeners) {
            listener.run();
        }
    }
}
