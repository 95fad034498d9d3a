/*
 * Hands a bound service's binder from the connection callback to a waiting worker thread.
 * onServiceConnected puts the binder in a queue, and getService takes it from there, blocking
 * until it arrives.
 */
package app.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;

public final class BlockingServiceConnection implements ServiceConnection {
    public final LinkedBlockingQueue binders;
    public boolean bound;

    public BlockingServiceConnection() {
        this.binders = new LinkedBlockingQueue();
    }

    // Blocks until the service is connected; may be called only once and never on the main thread.
    public final IBinder getService() throws InterruptedException {
        // Connection callbacks arrive on the main thread, so waiting there could never receive the
        // binder.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new IllegalStateException("BlockingServiceConnection.getService() called on main thread");
        }
        if (bound) {
            throw new IllegalStateException("Cannot call get on this connection more than once");
        }
        // The flag is set before waiting, so even an interrupted call uses up the single allowed
        // call.
        bound = true;
        return (IBinder) this.binders.take();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        this.binders.add(binder);
    }
}
