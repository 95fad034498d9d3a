/*
 * Mutable scan state with no logic of its own; the string fields start null and are read and
 * written by the frame-processing code.
 */
package app.scanner;

import app.camera.ScanFragment;

/**
 * Scan state of one ScanFragment, kept by its frame processor: the value seen in the centre now
 * and on the frame before, and the value submitted now and before.
 */
public final class FrameCallback {
    public final ScanFragment fragment;
    public String detectedValue;
    public String lastDetectedValue;
    public String finalValue;
    public String lastFinalValue;
    public boolean textShown;

    public FrameCallback(ScanFragment fragment) {
        this.fragment = fragment;
    }
}
