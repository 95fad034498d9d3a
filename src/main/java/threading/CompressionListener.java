package threading;

import java.io.Serializable;

/**
 * Receives status callbacks and compressed asset errors.
 */
public interface CompressionListener {
    /**
     * Called when an asset could not be opened because it is compressed.
     */
    void onCompressedAssetError();

    /**
     * Receives a status code with a value.
     *
     * @param taskState status code
     * @param value     value sent with the status
     */
    void onMessage(int taskState, Serializable value);
}
