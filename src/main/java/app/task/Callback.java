/*
 * Completion hook, reached only when the work returns without a RuntimeException.
 */
package app.task;

/**
 * Told on the main thread once the work of a BackgroundTask has finished.
 */
public interface Callback {
    void onFinished();
}
