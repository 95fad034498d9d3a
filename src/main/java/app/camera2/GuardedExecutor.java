package app.camera2;

import app.tasks.TaskExecutor;
import app.tasks.TaskRunnable;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class GuardedExecutor implements Executor {

    public final TaskExecutor delegate;
    public final AtomicBoolean shutdown;

    public GuardedExecutor(TaskExecutor delegate) {
        this.shutdown = new AtomicBoolean();
        this.delegate = delegate;
    }

    @Override
    public final void execute(Runnable command) {
        // After shutdown is set, commands are dropped silently rather than rejected. Accepted ones
        // are wrapped in a TaskRunnable before delegation.
        if (!shutdown.get()) {
            TaskRunnable runnable = new TaskRunnable(8, this, command);
            delegate.execute(runnable);
        }
    }
}
