/*
 * An immutable pair of a String key and a nullable Long value, with equality, hashing and text
 * built from both fields. The key must be non-null for hashing.
 */
package app.work.db;

import kotlin.jvm.internal.Intrinsics;

public final class PreferenceEntry {
    public final String key;
    public final Long value;

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PreferenceEntry)) {
            return false;
        } else {
            PreferenceEntry entry = (PreferenceEntry) other;
            // Intrinsics.areEqual treats two nulls as equal, so entries with null values compare
            // equal when their keys match.
            if (!Intrinsics.areEqual(this.key, entry.key)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.value, entry.value);
            }
        }
    }

    @Override
    public final int hashCode() {
        // Standard 31-based combination with a null value counting as 0. For example, key "a"
        // (hash 97) with a null value gives 97 * 31 + 0 = 3007.
        int result = this.key.hashCode();
        int scaled = result * 31;
        Object value = this.value;
        result = value == null ? 0 : value.hashCode();
        return scaled + result;
    }

    @Override
    public final String toString() {
        Object key = this.key;
        Object value = this.value;
        return "Preference(key=" + key + ", value=" + value + ")";
    }

    public PreferenceEntry(String key, Long value) {
        this.key = key;
        this.value = value;
    }

}
