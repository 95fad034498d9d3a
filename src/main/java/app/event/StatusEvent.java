/*
 * Carries one snackbar message for the history screen, plus a flag marking it as an error.
 */
package app.event;

/**
 * A message for the history screen's snackbar; error colours it as an error.
 */
public final class StatusEvent {
    public final boolean error;
    public final String message;

    public StatusEvent(boolean error, String message) {
        this.error = error;
        this.message = message;
    }
}
