/*
 * Callback with one method taking the finished upload's SheetResult.
 */
package listeners;

import sync.SheetResult;

/**
 * Receives the result of a SheetsUploadTask on the main thread.
 */
public interface SheetsResultListener {
    void onResult(SheetResult result);
}
