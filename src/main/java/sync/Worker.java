/*
 * Declares the single job method run under the event store's guard.
 */
package sync;

/** A job run under the event store's guard; ScanTask's first form schedules a retry. */
public interface Worker {
    Object scheduleRetry();
}
