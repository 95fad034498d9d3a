/*
 * Runs on the single shared background thread, so it may block but must not touch views.
 */
package app.task;

/**
 * The work a BackgroundTask runs off the main thread.
 */
public interface Listener {
    void run();
}
