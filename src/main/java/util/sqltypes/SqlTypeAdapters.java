/*
 * Checks at class initialisation whether java.sql.Date can be loaded. If it can, it publishes
 * SqlDateTimeAdapter's three factories; if not, all three stay null, so callers must check
 * sqlSupported or null before using them.
 */
package util.sqltypes;

/**
 * Holds the SQL type adapter factories, or nulls when java.sql is not available.
 */
public abstract class SqlTypeAdapters {
    public static final boolean sqlSupported;

    public static SqlTypeAdapterFactory dateFactory;

    public static SqlTypeAdapterFactory timeFactory;

    public static SqlTypeAdapterFactory timestampFactory;

    static {
        boolean status = true;
        try {
            Class.forName("java.sql.Date");
        } catch (ClassNotFoundException e) {
            status = false;
        }
        sqlSupported = status;

        // SqlDateTimeAdapter is touched only in this branch, so it is initialised only when
        // java.sql is present.
        if (sqlSupported) {
            dateFactory = SqlDateTimeAdapter.dateFactory;
            timeFactory = SqlDateTimeAdapter.timeFactory;
            timestampFactory = SqlDateTimeAdapter.timestampFactory;
        } else {
            dateFactory = null;
            timeFactory = null;
            timestampFactory = null;
        }
    }
}
