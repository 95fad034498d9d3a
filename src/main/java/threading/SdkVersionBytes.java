/*
 * Holds fixed four-byte version tags, one per SDK range. The arrays are shared static instances,
 * so callers must only read them.
 */
package threading;

/**
 * Version bytes of the baseline profile format written for each SDK range (SheetsWriter asset form).
 */
public final class SdkVersionBytes {
    public static final byte[] API_24_25 = {'0', '0', '1', 0};
    public static final byte[] API_26 = {'0', '0', '5', 0};
    public static final byte[] API_27 = {'0', '0', '9', 0};
    public static final byte[] API_28_30 = {'0', '1', '0', 0};
    public static final byte[] API_31_PLUS = {'0', '1', '5', 0};

    private SdkVersionBytes() { }
}
