/*
 * Handles both outcomes of one detection task. On success it passes the overlay to the processor's
 * handleSuccess. On failure it clears and redraws the overlay, shows a short toast with the error
 * and its cause, and logs the error under two tags. Without an overlay it only logs.
 */
package app.camera2;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import app.processing.FrameProcessor;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import com.google.mlkit.vision.automl.demo.GraphicOverlay;

public final class BarcodeDetectionListener implements OnSuccessListener, OnFailureListener {

    public final FrameProcessor processor;
    public final GraphicOverlay overlay;

    public BarcodeDetectionListener(FrameProcessor processor, GraphicOverlay overlay) {
        this.processor = processor;
        this.overlay = overlay;
    }

    @Override
    public void onFailure(Exception e) {
        FrameProcessor processor = this.processor;
        // getClass on a null processor throws NullPointerException, so this fails at once on a
        // missing processor.
        processor.getClass();

        String error = "Failed to process. Error: " + e.getLocalizedMessage();
        GraphicOverlay graphicOverlay = this.overlay;

        if (graphicOverlay != null) {
            graphicOverlay.clear();
            graphicOverlay.postInvalidate();
            Context context = graphicOverlay.getContext();
            Toast.makeText(context, error + "\nCause: " + e.getCause(), Toast.LENGTH_SHORT).show();
        }

        Log.d("VisionProcessorBase", error);
        e.printStackTrace();

        Log.e("BarcodeProcessor", "Barcode detection failed " + e);
    }

    @Override
    public void onSuccess(Object object) {
        FrameProcessor processor = this.processor;
        processor.handleSuccess(this.overlay);
    }
}
