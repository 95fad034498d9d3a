package adsclient;

import android.content.Context;
import android.os.IBinder;
import android.util.Log;

/**
 * Stand-in for the Google Mobile Ads client logger and remote-creator loader (library not served).
 */
public class Logger {
    private static final String TAG = "Ads";

    public static void log(String message) {
        Log.w(TAG, message);
    }

    public static void log(String message, Throwable error) {
        Log.w(TAG, message, error);
    }

    public static void logError(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    public static void logException(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    /**
     * The ads SDK's remote module is not here: the creator class is looked up in the app itself and
     * its binder handed to the factory.
     */
    public static Object loadRemoteCreator(Context context, String className, RemoteCreatorFactory factory) throws RemoteLoadException {
        try {
            Object creator = Class.forName(className, true, context.getClassLoader()).getDeclaredConstructor().newInstance();
            return factory.fromBinder((IBinder) creator);
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new RemoteLoadException("Could not load creator " + className, e);
        }
    }
}
