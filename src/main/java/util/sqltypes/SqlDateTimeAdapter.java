/*
 * Gson adapter for java.sql date, time and timestamp values, with the kind chosen at construction.
 * Kinds 0 and 1 format and parse with one SimpleDateFormat per adapter, guarded by a lock on the
 * adapter, because SimpleDateFormat keeps mutable state while it works. Kind 2 hands off to a
 * wrapped java.util.Date adapter and converts what it reads into a Timestamp. The three static
 * factories are what SqlTypeAdapters publishes.
 */
package util.sqltypes;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Writes SQL date (kind 0), time (kind 1) and timestamp (kind 2) values.
 */
public final class SqlDateTimeAdapter extends TypeAdapter {
    public final int kind;

    // A SimpleDateFormat for kinds 0 and 1, the wrapped date adapter for kind 2.
    public final Object format;

    /**
     * Kind 2 constructor. The given adapter must handle java.util.Date values, because write
     * passes it a Timestamp and read casts its result to Date.
     */
    public SqlDateTimeAdapter(TypeAdapter dateTypeAdapter) {
        super();
        this.kind = 2;
        this.format = dateTypeAdapter;
    }

    /**
     * Kind 1 gets the time pattern and every other kind gets the month-day-year pattern.
     */
    public SqlDateTimeAdapter(int typeKind) {
        super();
        this.kind = typeKind;
        switch (typeKind) {
            case 1:
                // hh is the 1 to 12 hour, so the a marker tells morning from afternoon; 14:05:09
                // formats as 02:05:09 PM in an English locale. Both patterns use the default
                // locale for names and markers.
                this.format = new SimpleDateFormat("hh:mm:ss a");
                break;
            default:
                this.format = new SimpleDateFormat("MMM d, yyyy");
                break;
        }
    }

    private final void writeTime(JsonWriter out, Object value) throws IOException {
        Time time = (Time) value;

        // A null time goes through out.nullValue() instead of the formatter.
        if (time == null) {
            out.nullValue();
        } else {
            String timeString;
            // The lock serialises use of the shared formatter across threads.
            synchronized (this) {
                timeString = ((SimpleDateFormat) format).format(time);
            }
            out.value(timeString);
        }
    }

    @Override
    public final void write(JsonWriter out, Object value) throws IOException {
        switch (this.kind) {
            case 0:
                Date date = (Date) value;
                // A null date goes through out.nullValue() instead of the formatter.
                if (date == null) {
                    out.nullValue();
                } else {
                    String dateString;
                    synchronized (this) {
                        dateString = ((SimpleDateFormat) format).format(date);
                    }
                    out.value(dateString);
                }
                break;
            case 1:
                writeTime(out, value);
                break;
            default:
                Timestamp timestamp = (Timestamp) value;
                ((TypeAdapter) format).write(out, timestamp);
                break;
        }
    }

    /**
     * Reads what write gives: null, or a string in the kind's pattern; kind 2 reads through the
     * wrapped date adapter.
     */
    @Override
    public final Object read(JsonReader in) throws IOException {
        if (this.kind == 2) {
            // Converts through getTime, so the Timestamp holds the same millisecond; a null date
            // stays null.
            java.util.Date date = (java.util.Date) ((TypeAdapter) format).read(in);
            return date != null ? new Timestamp(date.getTime()) : null;
        }
        // Consumes an explicit JSON null and returns null, mirroring what write does for null.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        String s = in.nextString();
        try {
            long time;
            synchronized (this) {
                time = ((SimpleDateFormat) format).parse(s).getTime();
            }
            // The kind only decides the result class: the parsed milliseconds become a Time for
            // kind 1 and a Date otherwise.
            return this.kind == 1 ? new Time(time) : new Date(time);
        } catch (ParseException e) {
            // Wraps the ParseException so Gson reports the bad text together with its JSON path.
            throw new JsonSyntaxException("Failed parsing '" + s + "' as SQL " + (this.kind == 1 ? "Time" : "Date") + "; at path " + in.getPreviousPath(), e);
        }
    }

    static {
        dateFactory = new SqlTypeAdapterFactory(4);
        timeFactory = new SqlTypeAdapterFactory(5);
        timestampFactory = new SqlTypeAdapterFactory(6);
    }

    public static final SqlTypeAdapterFactory dateFactory;

    public static final SqlTypeAdapterFactory timeFactory;

    public static final SqlTypeAdapterFactory timestampFactory;

}
