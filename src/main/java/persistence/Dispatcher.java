/*
 * Keeps two in-memory tallies beside the database: a count of dropped events per transport and
 * reason, and a list of pending retries. Both are changed only inside synchronized methods, so
 * they share the Dispatcher's monitor.
 */
package persistence;

import android.database.sqlite.SQLiteDatabase;

import reporting.RetryReason;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Event store over a database with an "events" table (_id, transport_name, num_attempts): counts
 * the events dropped per transport and reason, and queues the retries.
 */
public class Dispatcher {
    public final SQLiteDatabase database;
    public final Map<String, Long> droppedCounts = new HashMap<>();
    public final List<PendingEvent> retries = new ArrayList<>();

    public Dispatcher(SQLiteDatabase database) {
        this.database = database;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public synchronized void recordDropped(long count, RetryReason reason, String transportName) {
        // Keys join the transport and reason with a slash, so transport "t1" gives
        // "t1/MAX_RETRIES_REACHED".
        String key = transportName + "/" + reason;
        Long old = droppedCounts.get(key);
        // Counts accumulate, so recording 3 and then 2 for the same key leaves 5; a missing key
        // starts from 0.
        droppedCounts.put(key, (old == null ? 0 : old) + count);
    }

    public synchronized void enqueue(PendingEvent event) {
        retries.add(event);
    }

    /** "(1, 2, 3)" for the ids 1, 2 and 3. */
    public static String placeholders(Iterable ids) {
        StringBuilder sb = new StringBuilder("(");
        Iterator it = ids.iterator();
        while (it.hasNext()) {
            // Each id is parsed with Long.parseLong from its string form, so a non-numeric element
            // throws NumberFormatException and only digits reach the text. An empty iterable gives
            // "()".
            sb.append(Long.parseLong(String.valueOf(it.next())));
            if (it.hasNext()) {
                sb.append(", ");
            }
        }
        return sb.append(')').toString();
    }
}
