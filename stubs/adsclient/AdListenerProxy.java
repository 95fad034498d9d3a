package adsclient;

import android.os.RemoteException;
import android.util.Log;

import api.error.MediationError;

/**
 * Stand-in for the Google Mobile Ads listener proxy a mediation adapter reports load results to
 * (library not served). It keeps the last failure it was told of.
 */
public class AdListenerProxy {
    public MediationError lastError;
    public int lastCode;
    public String lastMessage;

    /**
     * Only stored here; the library's proxy sends failures over the binder.
     */
    public void onFailedToLoadWithError(MediationError error) throws RemoteException {
        lastError = error;
    }

    public void onFailedToLoadWithMessage(int code, String message) throws RemoteException {
        lastCode = code;
        lastMessage = message;
    }

    public void onFailedToLoad(int code) throws RemoteException {
        lastCode = code;
        Log.w("Ads", "Ad failed to load: " + code);
    }
}
