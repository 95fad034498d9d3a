/*
 * Holds the outcome of a sheet upload: a success flag plus a message passed on to the listener.
 */
package sync;

/**
 * Result returned by SheetsUploadTask
 */

public final class SheetResult
{
    public final boolean success;
    public final String message;

    public SheetResult(boolean success, String message)
    {
        this.success = success;
        this.message = message;
    }
}
