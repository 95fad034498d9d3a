/*
 * Names the transport that a pending retry belongs to.
 */
package transport;

/** The transport whose queued events a retry belongs to. */
public final class EventRecord {
    public final String transportName;

    public EventRecord(String transportName) {
        this.transportName = transportName;
    }
}
