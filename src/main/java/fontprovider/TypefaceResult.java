/*
 * Immutable pair of a loaded Typeface and an integer status code, both set once by the
 * constructor.
 */
package fontprovider;

import android.graphics.Typeface;

/**
 * A font request's result as MultiTask.postResult (a copy of androidx.core's font callback
 * handler) reads it; androidx.core keeps its own package-private: the typeface when the result
 * code is 0.
 */
public final class TypefaceResult {
    public final Typeface typeface;
    public final int result;

    public TypefaceResult(Typeface typeface, int code) {
        this.typeface = typeface;
        this.result = code;
    }
}
