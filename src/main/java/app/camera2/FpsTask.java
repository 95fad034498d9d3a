package app.camera2;

import app.processing.FrameProcessor;

import java.util.TimerTask;

public final class FpsTask extends TimerTask {

    public final FrameProcessor processor;

    public FpsTask(FrameProcessor processor) {
        this.processor = processor;
    }

    @Override
    public final void run() {
        // The frames counted since the last run become the rate, then the count restarts. Run
        // every second, 24 counted frames gives timingLabel 24.
        FrameProcessor processor = this.processor;
        processor.timingLabel = processor.windowRuns;
        processor.windowRuns = 0;
    }
}
