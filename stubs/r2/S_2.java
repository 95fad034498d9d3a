package r2;

import android.os.RemoteException;

import api.error.MediationError;

/**
 * Stand-in for the Google Mobile Ads listener proxy under the name and method names the
 * ConfigHolder/MultiTask copies use; it is adsclient.AdListenerProxy.
 */
public class S_2 extends adsclient.AdListenerProxy {
    public void L(MediationError error) throws RemoteException {
        onFailedToLoadWithError(error);
    }

    public void w(int code, String message) throws RemoteException {
        onFailedToLoadWithMessage(code, message);
    }

    public void y(int code) throws RemoteException {
        onFailedToLoad(code);
    }
}
