package sheets;

/**
 * Error carrying a numeric code.
 */
public final class SheetsException extends Exception {
    /**
     * SheetsWriter uses 1 for not signed in, 2 for no sheet id and 3 for no sheet name.
     */
    public final int statusCode;

    public SheetsException(int code, String message) {
        super(message);
        statusCode = code;
    }
}
