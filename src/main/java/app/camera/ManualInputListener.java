package app.camera;

/**
 * Receives input results. onSubmit gets the non-empty text from ScanFragment's chip.
 */
public interface ManualInputListener {
    void onError(String str);

    void onResult(String str, boolean value);

    void onSubmit(String str);
}
