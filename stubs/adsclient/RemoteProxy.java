package adsclient;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Stand-in for the Google Mobile Ads remote offline utils creator (library not served): asks the
 * remote creator for new offline utils.
 */
public final class RemoteProxy extends com.google.android.gms.internal.play_billing.BaseBinderProxy implements OfflineUtilsCreator {
    public RemoteProxy(IBinder binder, String descriptor, int code) {
        super(binder, descriptor, code);
    }

    public OfflineUtils newOfflineUtils(IObjectWrapper context, MediationCreator creator) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        ParcelWriter.writeInterface(data, context);
        ParcelWriter.writeInterface(data, creator);
        Parcel reply = transactAndReadException(data, 1);
        IBinder binder = reply.readStrongBinder();
        reply.recycle();
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface("com.google.android.gms.ads.internal.offline.IOfflineUtils");
        return local instanceof OfflineUtils ? (OfflineUtils) local : new OfflineUtilsProxy(binder);
    }
}
