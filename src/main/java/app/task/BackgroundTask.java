/*
 * Runs a Listener on one app-wide background thread and posts the Callback to the main looper when
 * the work returns normally. Because the executor has a single thread, tasks started anywhere in
 * the app queue behind each other.
 */
package app.task;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs one piece of work off the main thread, then tells the callback (if any) on the main thread.
 * Tasks run one after another, in the order they were started.
 */
public final class BackgroundTask {

    /**
     * Shared by every instance, so one long job delays all later ones.
     */
    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public final String tag;
    public final Listener work;
    public final Callback callback;

    public BackgroundTask(String tag, Listener work, Callback callback) {
        this.tag = tag;
        this.work = work;
        this.callback = callback;
    }

    public void execute(Void... params) {
        // Bound to the main looper, so execute may be called from any thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only RuntimeException is caught; an Error propagates out of the executor's
                    // task.
                    work.run();
                } catch (RuntimeException e) {
                    // A failed task does not tell its callback.
                    Log.e(tag, "Background task failed", e);
                    return;
                }
                if (callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFinished();
                        }
                    });
                }
            }
        });
    }
}
