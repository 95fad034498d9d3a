package coroutines.internal;

import contexts.ExecutionContext;

import scopes.ScopedTask;

public final class CancellableContinuation extends ScopedTask {
  @Override // scopes.ScopedTask
  public final boolean isCancelledBy(Throwable th) {
    return cancelWith(th);
  }

  public CancellableContinuation(ExecutionContext delegate, continuations.Completion completion) {
    super(delegate, completion);
  }
}
