package app.camera2;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class GuardedExecutor implements Executor {

    public final Executor delegate;
    public final AtomicBoolean shutdown;

    public GuardedExecutor(Executor delegate) {
        this.shutdown = new AtomicBoolean();
        this.delegate = delegate;
    }

    @Override
    public final void execute(Runnable command) {
        // After shutdown is set, commands are dropped silently rather than rejected. Accepted ones
        // are wrapped so that a shutdown before they run drops them too.
        if (!shutdown.get()) {
            Runnable runnable = () -> { if (!shutdown.get()) command.run(); };
            delegate.execute(runnable);
        }
    }
}
