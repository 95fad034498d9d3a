package threading;

import java.util.concurrent.Executor;

/**
 * Runs tasks directly in mode 0, otherwise on the shared task executor.
 */
public final class DirectOrMainExecutor implements Executor {
  public final int mode;

  public DirectOrMainExecutor(int mode) {
    this.mode = mode;
  }

  @Override // java.util.concurrent.Executor
  public final void execute(Runnable runnable) {
    // Mode 0 finishes the task on the calling thread before execute returns. Any other mode hands
    // the task off, so it may run later.
    switch(this.mode) {
      case 0:
        runnable.run();
        return;
      default:
        androidx.arch.core.executor.ArchTaskExecutor.getInstance().executeOnDiskIO(runnable);
        return;
    }
  }
}
