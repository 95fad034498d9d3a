/*
 * Static helper that stops an executor and blocks until all of its tasks end.
 */
package closeable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/** ExecutorService.close() for Java levels that lack it: shut down and wait for the tasks. */
public final class ExecutorCloser {
    private ExecutorCloser() {
    }

    public static void closeExecutor(ExecutorService executor) {
        // A null or already terminated executor returns at once without waiting.
        if (executor == null || executor.isTerminated()) {
            return;
        }
        executor.shutdown();
        boolean interrupted = false;
        while (!executor.isTerminated()) {
            try {
                // Waits in one-day steps until termination, so there is no overall time limit.
                executor.awaitTermination(1L, TimeUnit.DAYS);
            } catch (InterruptedException e) {
                // The first interrupt escalates to shutdownNow; later ones are ignored, and the
                // wait goes on.
                if (!interrupted) {
                    executor.shutdownNow();
                    interrupted = true;
                }
            }
        }
        if (interrupted) {
            // Restores the interrupt status that was swallowed above.
            Thread.currentThread().interrupt();
        }
    }
}
