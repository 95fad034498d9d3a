/*
 * Holds one shared AtomicLong time value, starting at zero.
 */
package app.work.db;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Keeps the time of the last failure reported to a LongBitSet listener.
 */
public final class TimeRecord {
    public final Object lastTime = new AtomicLong();
}
