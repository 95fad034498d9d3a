/*
 * Pairs a due time with the transport record of one queued retry, the item that Dispatcher.enqueue
 * adds to its list.
 */
package persistence;

import transport.EventRecord;

/** A retry of one transport's events, due at the given time. */
public final class PendingEvent {
    public final long dueTime;
    public final EventRecord event;

    public PendingEvent(long dueTime, EventRecord event) {
        this.dueTime = dueTime;
        this.event = event;
    }
}
