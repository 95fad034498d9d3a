package app.util;

import java.io.Closeable;
import java.io.IOException;

public abstract class IoUtils {
    /**
     * A null closeable is a no-op. Close errors propagate only when cause is null; otherwise they
     * are added to cause as suppressed.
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
                kotlin.ExceptionsKt.addSuppressed(cause, closeError);
            }
        }
    }
}
