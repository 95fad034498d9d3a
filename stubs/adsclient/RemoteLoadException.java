package adsclient;

/**
 * Stand-in for the Google Mobile Ads remote-creator load failure (library not served).
 */
public final class RemoteLoadException extends Exception {
    public RemoteLoadException(String message, Throwable cause) {
        super(message, cause);
    }
}
