/*
 * Turns stored JSON text into a mutable string list with Gson; an instance only carries a kind
 * value.
 */
package events;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Converts the JSON text stored in ScanInfo.colVals and ColSetting.dropdowns back to a list. The
 * DAOs write that text with JsonStream.serialize, which stores a null list as "null".
 */
public final class EventQueue {
    public final int kind;

    public EventQueue(int kind) {
        this.kind = kind;
    }

    /**
     * A JSON array of strings gives a mutable list of its items; null or "null" gives an empty
     * list.
     */
    public static ArrayList<String> fromJson(String json) {
        if (json == null || json.equals("null")) {
            return new ArrayList<>();
        }
        // A JSON null makes Gson return null, covered next; copying Arrays.asList into an
        // ArrayList makes the fixed-size view resizable, so ["a","b"] gives an editable [a, b].
        String[] items = new Gson().fromJson(json, String[].class);
        return items == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(items));
    }
}
