/*
 * A single no-argument callback for a watched task's completion.
 */
package watch;

/** Told when a watched task has finished (TaggedDelegate's onComplete). */
public interface TaskWatcher {
    void onTaskFinished();
}
