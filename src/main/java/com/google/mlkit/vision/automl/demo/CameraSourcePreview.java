/*
 * View group that hosts a SurfaceView for the camera preview and starts the camera only once a
 * source is set and surfaceReady is true. startCameraIfReady is called from setCameraSource and on
 * every layout, and clears startPending after each start. onLayout sizes the surface to the
 * preview's aspect ratio, centred and cropped to fill the view, with width and height swapped in
 * portrait.
 */
package com.google.mlkit.vision.automl.demo;

import app.camera2.CameraSource;
import app.camera2.PreviewSurfaceCallback;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.images.Size;

import java.io.IOException;

/**
 * Preview the camera image in the screen.
 */
public class CameraSourcePreview extends ViewGroup {
	private static final String TAG = "MIDemoApp:Preview";
	
	/**
	 * Kept to read the current orientation on each layout and start.
	 */
	public final Context context;
	public final SurfaceView surfaceView;
	/**
	 * startPending is set by setCameraSource and cleared after a start; surfaceReady is only
	 * initialised here and must become true from outside before the camera can start.
	 */
	public boolean startPending;
	public boolean surfaceReady;
	public CameraSource cameraSource;
	public GraphicOverlay graphicOverlay;
	
	public CameraSourcePreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		startPending = false;
		surfaceReady = false;
		surfaceView = new SurfaceView(context);
		surfaceView.getHolder().addCallback(new PreviewSurfaceCallback(this));
		addView(surfaceView);
	}
	
	public final void setCameraSource(CameraSource cameraSource, GraphicOverlay graphicOverlay)
			throws IOException {
		this.graphicOverlay = graphicOverlay;
		// Passing null stops the current source before the field is cleared.
		if (cameraSource == null) {
			if (this.cameraSource != null) {
				this.cameraSource.stop();
			}
		}
		
		this.cameraSource = cameraSource;
		
		if (this.cameraSource != null) {
			startPending = true;
			startCameraIfReady();
		}
	}
	
	public final void startCameraIfReady() throws IOException {
		if (startPending && surfaceReady) {
			if (surfaceView != null) {
				CameraSource source = cameraSource;
				SurfaceHolder holder = surfaceView.getHolder();
				// Opens the camera and starts the frame processing thread only once
				synchronized (source.cameraLock) {
					if (source.camera == null) {
						source.camera = source.createCamera();
						source.camera.setPreviewDisplay(holder);
						source.camera.startPreview();
						source.processingThread = new Thread(source.processingRunnable);
						source.processingRunnable.setActive(true);
						source.processingThread.start();
					}
				}
			} else {
				cameraSource.start();
			}
			
			// Lays out again so onLayout recomputes the crop from the preview size now in use.
			requestLayout();
			
			if (graphicOverlay != null) {
				Size size = cameraSource.previewSize;
				
				// For a 1280x720 preview, portrait passes 720x1280 to the overlay and landscape
				// passes 1280x720; other orientations use the landscape order.
				int min = Math.min(size.getWidth(), size.getHeight());
				int max = Math.max(size.getWidth(), size.getHeight());
				
				boolean isCameraFacingFront = cameraSource.facing == 1;
				
				int orientation = context.getResources().getConfiguration().orientation;
				if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
					graphicOverlay.setImageSourceInfo(max, min, isCameraFacingFront);
				} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
					graphicOverlay.setImageSourceInfo(min, max, isCameraFacingFront);
				} else {
					Log.d(TAG, "isPortraitMode returning false by default");
					graphicOverlay.setImageSourceInfo(max, min, isCameraFacingFront);
				}
				
				graphicOverlay.clear();
			}
			startPending = false;
		}
	}
	
	@Override
	public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// 320x240 is used when there is no source or no preview size yet.
		int width = 320;
		int height = 240;
		if (cameraSource != null) {
			Size size = cameraSource.previewSize;
			if (size != null) {
				width = size.getWidth();
				height = size.getHeight();
			}
		}
		
		// Computes height and width for potentially doing fit width.
		
		int orientation = context.getResources().getConfiguration().orientation;
		int contentWidth;
		int contentHeight;
		// In portrait width and height swap, so a 640x480 preview gives content 480x640.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			contentWidth = width;
			contentHeight = height;
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			contentWidth = height;
			contentHeight = width;
		} else {
			Log.d(TAG, "isPortraitMode returning false by default");
			contentWidth = width;
			contentHeight = height;
		}
		
		float previewAspectRatio = (float) contentWidth / contentHeight;
		
		int viewWidth = right - left;
		int viewHeight = bottom - top;
		float viewAspectRatio = (float) viewWidth / viewHeight;
		
		// Centers the surface view and crops it so that it keeps the preview aspect ratio.
		
		View child = surfaceView;
		
		// For a 1080x1920 view and 480x640 content, the ratios are 0.75 and 0.5625, so the offset
		// is (0.75*1920 - 1080)/2 = 180. The surface spans -180..1260, 1440 wide, and 180 pixels
		// are cropped on each side.
		if (previewAspectRatio > viewAspectRatio) {
			int childOffset = (int) (previewAspectRatio * viewHeight - viewWidth) / 2;
			child.layout(-childOffset, 0, viewWidth + childOffset, viewHeight);
		} else {
			// Content narrower than the view: the surface is made taller than the view and cropped
			// equally at the top and bottom.
			int childOffset = (int) (viewWidth / previewAspectRatio - viewHeight) / 2;
			child.layout(0, -childOffset, viewWidth, viewHeight + childOffset);
		}
		
		// Every layout retries a pending start; a failure is only logged, and startPending stays
		// set for the next try.
		try {
			startCameraIfReady();
		} catch (IOException e) {
			Log.e(TAG, "Could not start camera source.", e);
		}
	}
}
