/*
 * Static helpers the Robolectric tests share: draining BackgroundTask's executor and the main
 * looper, blocking that executor, polling for a condition, swapping in a WorkManager that runs
 * inline, and closing the database singleton. runWorkNow and closeWork go in pairs, the second
 * clearing what the first installed.
 */
package com.evlera.barcode2sheets;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerImplExtKt;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import app.task.BackgroundTask;

import com.evlera.barcode2sheets.room.roomdb.DatabaseClient;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;

/** What the app's tests share: running its background tasks and main looper, and a fresh database per test. */
public final class AppTestSupport {
    private AppTestSupport() { }

    /** Runs the queued background tasks and what they post to the main looper, three rounds deep. */
    public static void settle() throws Exception {
        // Three rounds give room for a main-thread callback to queue another background job, and
        // for that job to post again, before the caller asserts.
        for (int i = 0; i < 3; i++) {
            BackgroundTask.EXECUTOR.submit(() -> { }).get();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Holds the background tasks queued after this call (a load still under way) until the latch counts down. */
    public static CountDownLatch holdBackgroundTasks() {
        CountDownLatch held = new CountDownLatch(1);
        // The blocking job itself sits on the executor, so the caller must count the latch down or
        // a later settle can wait behind it.
        BackgroundTask.EXECUTOR.execute(() -> {
            try {
                held.await();
            } catch (InterruptedException e) {
                // Runnable cannot throw checked exceptions, so an interruption is rethrown
                // unchecked.
                throw new RuntimeException(e);
            }
        });
        return held;
    }

    /** Room refreshes its LiveData on its own threads: settles until the condition holds (5 s at most). */
    public static void waitFor(BooleanSupplier condition) throws Exception {
        // 250 rounds of a 20 ms sleep give about five seconds plus the settle time; the final
        // assert fails the test if the condition still does not hold.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            settle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Robolectric does not run the manifest's start-up initializer: WorkManager gets an in-memory
     * work database and runs its own tasks at once; the worker runs as in the app.
     */
    public static void runWorkNow(Application app) {
        // Runnable::run executes each task on the calling thread, so work and WorkManager's own
        // tasks run inline.
        Executor now = Runnable::run;
        Configuration config = new Configuration.Builder().setExecutor(now).setTaskExecutor(now).build();
        WorkManagerImpl.setDelegate(WorkManagerImplExtKt.createTestWorkManager(app, config, new WorkManagerTaskExecutor(now)));
    }

    /** Closes the WorkManager of runWorkNow. */
    public static void closeWork() {
        WorkManagerImplExtKt.close(WorkManagerImpl.getInstance());
        WorkManagerImpl.setDelegate(null);
    }

    /** The database singleton outlives a test's application: each test closes it. */
    public static void closeDatabase() {
        if (DatabaseClient.instance != null) {
            DatabaseClient.instance.close();
            // Clearing the field after closing keeps later callers from finding the closed
            // database there.
            DatabaseClient.instance = null;
        }
    }
}
