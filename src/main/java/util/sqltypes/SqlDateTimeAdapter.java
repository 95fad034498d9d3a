package util.sqltypes;

import M3.t_2;

import java.io.IOException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

/**
 * Writes SQL date (kind 0), time (kind 1) and timestamp (kind 2) values.
 */
public final class SqlDateTimeAdapter extends t_2 {
    public final int kind;

    // A SimpleDateFormat for kinds 0 and 1, the wrapped date adapter for kind 2.
    public final Object format;

    /**
     * Kind 2 keeps the given date adapter in format and delegates timestamps to it instead of
     * formatting them here.
     */
    public SqlDateTimeAdapter(t_2 dateTypeAdapter) {
        this.kind = 2;
        super();
        this.format = dateTypeAdapter;
    }

    /**
     * Kind 1 uses a 12-hour pattern, e.g. "03:07:09 PM"; every other kind, including 0, gets the
     * date pattern.
     */
    public SqlDateTimeAdapter(int typeKind) {
        this.kind = typeKind;
        super();
        switch (typeKind) {
            case 1:
                this.format = new SimpleDateFormat("hh:mm:ss a");
                break;
            default:
                this.format = new SimpleDateFormat("MMM d, yyyy");
                break;
        }
    }

    private final void writeTime(T3.a_2 out, Object value) throws IOException {
        Time time = (Time) value;

        // A null time goes through out.o() instead of the formatter.
        if (time == null) {
            out.o();
        } else {
            String timeString;
            // SimpleDateFormat is not thread-safe, so formatting is serialized on this adapter.
            synchronized (this) {
                timeString = ((SimpleDateFormat) format).format(time);
            }
            out.u(timeString);
        }
    }

    @Override
    public final void a(T3.a_2 out, Object value) throws IOException {
        switch (this.kind) {
            case 0:
                Date date = (Date) value;
                // A null date goes through out.o() instead of the formatter.
                if (date == null) {
                    out.o();
                } else {
                    String dateString;
                    synchronized (this) {
                        dateString = ((SimpleDateFormat) format).format(date);
                    }
                    out.u(dateString);
                }
                break;
            case 1:
                writeTime(out, value);
                break;
            default:
                // Any value that is not a Timestamp fails this cast with ClassCastException.
                Timestamp timestamp = (Timestamp) value;
                ((t_2) format).a(out, timestamp);
                break;
        }
    }

    static {
        dateFactory = new P3.a_2(4);
        timeFactory = new P3.a_2(5);
        timestampFactory = new P3.a_2(6);
    }

    public static final P3.a_2 dateFactory;

    public static final P3.a_2 timeFactory;

    public static final P3.a_2 timestampFactory;

}
