package scanner;

/**
 * Stand-in for an ML Kit barcode scanner option type (library not served): passed to
 * engine.ScannerImpl only.
 */
public final class ScannerConfig {
}
