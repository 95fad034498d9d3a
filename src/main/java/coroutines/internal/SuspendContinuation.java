/*
 * Continuation used when ActionHandler.emit suspends: on resume it stores the incoming result,
 * marks label and calls emit again with itself, so emit continues from its saved state.
 */
package coroutines.internal;

import app.ui.ActionHandler;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {
  public int label;
  public Object result;
  public final ActionHandler delegate;

  public SuspendContinuation(ActionHandler delegate, ContinuationImpl completion) {
    super(completion);
    this.delegate = delegate;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    // The sign bit is ORed in, so the state number held in the lower bits of label stays intact.
    this.label |= Integer.MIN_VALUE;
    return this.delegate.emit(null, this);
  }
}
