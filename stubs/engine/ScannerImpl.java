package engine;

import java.util.concurrent.Executor;

import image.ImageConfig;
import reader.ReaderConfig;
import scan.ScanSettings;
import scanner.ScannerConfig;

/**
 * Stand-in for ML Kit's barcode scanner engine (library not served): holds what its provider
 * (app.db.dao.FontRequestProvider kind 1) gives it.
 */
public final class ScannerImpl {
    public final Executor executor;
    public final ScanSettings settings;
    public final ScannerConfig scannerConfig;
    public final ReaderConfig readerConfig;
    public final ImageConfig imageConfig;

    public ScannerImpl(Executor executor, ScanSettings settings, ScannerConfig scannerConfig,
            ReaderConfig readerConfig, ImageConfig imageConfig) {
        this.executor = executor;
        this.settings = settings;
        this.scannerConfig = scannerConfig;
        this.readerConfig = readerConfig;
        this.imageConfig = imageConfig;
    }
}
