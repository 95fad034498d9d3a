package L;

import android.graphics.Typeface;

/**
 * A font request's result as MultiTask.postResult (a copy of androidx.core's font callback
 * handler) reads it; androidx.core keeps its own package-private: the typeface (a) when the code
 * (b) is 0.
 */
public final class f_2 {
    public final Typeface a;
    public final int b;

    public f_2(Typeface typeface, int code) {
        this.a = typeface;
        this.b = code;
    }
}
