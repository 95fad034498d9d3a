/*
 * Wraps a TaskCompletionSource so the success of one task can complete another through it.
 */
package bridge;

import com.google.android.gms.tasks.TaskCompletionSource;

/** Holds the task source that a success of another task completes (TaggedDelegate.onSuccess). */
public class TaskBridge {
    public final TaskCompletionSource<Void> source;

    public TaskBridge(TaskCompletionSource<Void> source) {
        this.source = source;
    }
}
