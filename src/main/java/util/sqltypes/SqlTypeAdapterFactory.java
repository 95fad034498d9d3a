/*
 * Supplies Gson adapters for the java.sql date types, one type per kind, and returns null so that
 * Gson moves on to other factories for any other type.
 */
package util.sqltypes;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Gives a SqlDateTimeAdapter for one SQL type: kind 4 java.sql.Date, 5 Time, 6 Timestamp; null for
 * any other type.
 */
public final class SqlTypeAdapterFactory implements TypeAdapterFactory {
    public final int kind;

    public SqlTypeAdapterFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final TypeAdapter create(Gson gson, TypeToken typeToken) {
        Class rawType = typeToken.getRawType();
        switch (this.kind) {
            case 4:
                // The class must match exactly, so subclasses of the SQL type get no adapter here.
                return rawType == Date.class ? new SqlDateTimeAdapter(0) : null;
            case 5:
                return rawType == Time.class ? new SqlDateTimeAdapter(1) : null;
            default:
                // Every kind other than 4 and 5 takes this branch, building the Timestamp adapter
                // around Gson's own java.util.Date adapter.
                return rawType == Timestamp.class ? new SqlDateTimeAdapter(gson.getAdapter(java.util.Date.class)) : null;
        }
    }
}
