package ads;

import android.os.RemoteException;

import api.error.MediationError;

/**
 * Stand-in for the Google Mobile Ads listener proxy under the name and method names some copies
 * use; it is adsclient.AdListenerProxy.
 */
public class AdListenerProxy extends adsclient.AdListenerProxy {
    public void onAdFailedToLoadWithError(MediationError error) throws RemoteException {
        onFailedToLoadWithError(error);
    }

    public void onAdFailedToLoadWithMessage(int code, String message) throws RemoteException {
        onFailedToLoadWithMessage(code, message);
    }

    public void onAdFailedToLoad(int code) throws RemoteException {
        onFailedToLoad(code);
    }
}
