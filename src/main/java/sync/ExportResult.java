/*
 * Holds the outcome of a CSV export: a success flag plus, on failure, the exception message.
 */
package sync;

/**
 * Export task result
 */

public final class ExportResult
{
    public final boolean success;
    public final String message;

    public ExportResult(boolean success, String message)
    {
        this.success = success;
        this.message = message;
    }
}
