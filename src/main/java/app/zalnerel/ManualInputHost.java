package app.zalnerel;

/**
 * Marks the host of ManualInputDialogFragment (MainActivity), which takes its entries through
 * app.camera.ManualInputListener.
 */
public interface ManualInputHost {
}
