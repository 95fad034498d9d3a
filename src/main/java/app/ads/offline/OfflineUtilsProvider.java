/*
 * Obtains an OfflineUtils service for a stored context and MediationCreator in one of two ways.
 * loadOfflineUtils transacts directly over a RemoteClientApi supplied by the caller.
 * createOfflineUtils instead loads a dynamically delivered creator through
 * Logger.loadRemoteCreator, using AdServiceFactory.DEFAULT_SERVICE to turn its binder into a
 * creator. Both send the wrapped context and creatorParams, and a failed load, like getNullValue,
 * gives null.
 */
package app.ads.offline;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import adsclient.Logger;
import adsclient.MediationCreator;
import adsclient.OfflineUtils;
import adsclient.OfflineUtilsCreator;
import adsclient.OfflineUtilsProxy;
import adsclient.OfflineUtilsStub;
import adsclient.ParcelWriter;
import adsclient.RemoteLoadException;
import adsclient.RemoteProxy;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

final public class OfflineUtilsProvider extends OfflineUtilsBase {

    public final Context context;
    public final MediationCreator creatorParams;

    public OfflineUtilsProvider(Context context, MediationCreator creatorParams) {
        this.context = context;
        this.creatorParams = creatorParams;
    }

    @Override
    public final Object loadOfflineUtils(RemoteClientApi clientApi) {
        // The write order (context wrapper, then creatorParams, then the integer constant) must
        // match what the remote side reads for transaction code 15.
        final IObjectWrapper wrapper = ObjectWrapper.wrap(context);
        final Parcel data = clientApi.newParcel();
        ParcelWriter.writeInterface(data, wrapper);
        ParcelWriter.writeInterface(data, creatorParams);
        data.writeInt(234310000);
        final Parcel reply = clientApi.transact(data, 15);
        final IBinder binder = reply.readStrongBinder();
        final int stubId = OfflineUtilsStub.ID;
        final OfflineUtils result;
        // A null binder in the reply gives null; otherwise an in-process implementation is used
        // directly, or a proxy is wrapped around the binder.
        if (binder == null) {
            result = null;
        } else {
            final IInterface local = binder.queryLocalInterface("com.google.android.gms.ads.internal.offline.IOfflineUtils");
            result = local instanceof OfflineUtils ? (OfflineUtils) local : new OfflineUtilsProxy(binder);
        }

        // The reply is recycled only after the binder has been read out of it.
        reply.recycle();
        return result;
    }

    @Override
    public final Object getNullValue() {
        return null;
    }

    @Override
    public final Object createOfflineUtils() {
        final IObjectWrapper wrapper = ObjectWrapper.wrap(context);
        try {
            // DEFAULT_SERVICE has kind 0, so the creator comes from the offline-utils branch of
            // fromBinder.
            final OfflineUtilsCreator creator =
                    (OfflineUtilsCreator) Logger.loadRemoteCreator(context, "com.google.android.gms.ads.DynamiteOfflineUtilsCreatorImpl", AdServiceFactory.DEFAULT_SERVICE);
            final MediationCreator param = creatorParams;
            return ((RemoteProxy) creator).newOfflineUtils(wrapper, param);

        } catch (RemoteLoadException | RemoteException | NullPointerException ignored) {
        }

        return null;
    }
}
