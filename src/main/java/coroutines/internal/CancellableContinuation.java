/*
 * Wraps a ScopeCoroutine so that a failing child cancels this scope: childCancelled hands the
 * child's throwable to cancelCoroutine and returns its answer to the caller.
 */
package coroutines.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.internal.ScopeCoroutine;

public final class CancellableContinuation extends ScopeCoroutine {
  @Override // kotlinx.coroutines.JobSupport
  public final boolean childCancelled(Throwable th) {
    return cancelCoroutine(th);
  }

  public CancellableContinuation(CoroutineContext delegate, Continuation completion) {
    super(delegate, completion);
  }
}
