package coroutines.internal;

import app.ui.ActionHandler;

import continuations.ContinuationBase;

public final class SuspendContinuation extends ContinuationBase {
  public int label;
  public Object result;
  public final ActionHandler delegate;

  public SuspendContinuation(ActionHandler delegate, ContinuationBase completion) {
    super(completion);
    this.delegate = delegate;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    // Sets the sign bit of label and keeps its lower bits. The result is stored before re-entering
    // the delegate with this continuation.
    this.label |= Integer.MIN_VALUE;
    return this.delegate.invokeSuspend(null, this);
  }
}
