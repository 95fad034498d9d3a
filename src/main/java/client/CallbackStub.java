/*
 * Binder stub that receives the Status of a remote call and forwards it to a task.
 */
package client;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.IStatusCallback;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * The status callback binder sent with a remote call (TaggedDelegate kind 25). Kind 1 completes
 * the call's task source with the status: success, or the status as an ApiException.
 */
public class CallbackStub extends IStatusCallback.Stub {
    public final int kind;
    public final Object target;

    public CallbackStub(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onResult(Status status) {
        // The cast ignores kind, so target must be a TaskCompletionSource of Void.
        TaskUtil.setResultOrApiException(status, (TaskCompletionSource<Void>) target);
    }
}
