package app.ui;

/**
 * Stands in for Play Billing's BillingResult: response code (0 OK, 1 user cancelled) and message.
 */
public final class StoreResult {
    public final int code;
    public final String message;

    public StoreResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
