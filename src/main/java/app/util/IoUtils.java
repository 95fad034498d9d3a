package app.util;

import java.io.Closeable;
import java.io.IOException;

public abstract class IoUtils {
    /**
     * A null closeable is a no-op. Close errors propagate only when cause is null; otherwise they
     * go to G2_2.a along with cause.
     */
    public static final void closeWithSuppression(Closeable closeable, Throwable cause) throws IOException {
        if (closeable != null) {
            if (cause == null) {
                closeable.close();
                return;
            }
            try {
                closeable.close();
            } catch (Throwable closeError) {
                G2_2.a(cause, closeError);
            }
        }
    }
}
