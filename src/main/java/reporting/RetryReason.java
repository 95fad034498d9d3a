/*
 * Names the reasons the dispatcher's drop counts are keyed by.
 */
package reporting;

/** Why queued events were dropped. */
public enum RetryReason {
    MAX_RETRIES_REACHED
}
