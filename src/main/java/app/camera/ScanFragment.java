/*
 * Shows a live camera preview for barcode scanning and gives feedback on each read. onAttach takes
 * the host as a required ManualInputListener and an optional ScanHost, and fetches the vibrator
 * and default preferences. With camera permission, onCreateView reads preferences and calls
 * setupCameraSource, which builds a CameraSource, installs a FrameProcessor whose FrameCallback
 * points back here, and posts a one-time start. onResume rebuilds and starts the source, onPause
 * stops the source the preview holds, and onDestroy releases it. setupCameraSource,
 * setFlashEnabled and onTouch all reach the camera through the source's cameraLock.
 */
package app.camera;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.camera2.CameraSource;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import app.processing.FrameProcessor;
import app.scanner.FrameCallback;

import com.evlera.barcode2sheets.R;
import com.google.android.material.chip.Chip;
import com.google.mlkit.vision.automl.demo.CameraSourcePreview;
import com.google.mlkit.vision.automl.demo.GraphicOverlay;
import com.google.mlkit.vision.barcode.common.Barcode;

import java.io.IOException;
import java.util.List;

public class ScanFragment extends Fragment implements View.OnTouchListener
{
    /**
     * These keys serve both the saved-state bundle and the arguments bundle that onCreateView
     * reads.
     */
    private static final String KEY_IS_FACING_FRONT = "KEY_IS_FACING_FRONT";
    private static final String KEY_IS_FLASH_ON     = "KEY_IS_FLASH_ON"    ;

    /**
     * Built from the runtime class, so a subclass logs under its own name.
     */
    public final String TAG = this.getClass().getName();

    public long delayMillis       ; // wait delay between each input
    public int  orientation       ; // screen orientation for ORIENTATION_LANDSCAPE or ORIENTATION_PORTRAIT

    /**
     * startPosted blocks a second posted start in setupCameraSource. facingFront and flashOn are
     * kept through the saved-state bundle, and setupCameraSource reads both when it builds each
     * source. isTorchChanged holds the torch preference, but setupCameraSource turns the torch on
     * from flashOn only.
     */
    public boolean vibrateEnabled, // vibration on input
                    beepEnabled  ,    // audible notification on input
                    isTorchChanged, // torch preference
                    isResumed    ,
                    startPosted  ,
                    facingFront  ,
                    flashOn;

    public long lastActionTime;
    public long lastVibrateTime;

    /**
     * Required host callback: onAttach throws if the host lacks it, onDetach clears it, and
     * setFlashEnabled checks it for null before reporting errors.
     */
    public ManualInputListener listener     ;
    /**
     * Stays null when the host is not a ScanHost.
     */
    public ScanHost            previewListener;
    public Vibrator vibrator;

    public ToneGenerator      toneGenerator;    // beeper
    public SharedPreferences  preferences; // saved settings
    /**
     * Replaced on every setupCameraSource call, and set to null when startCameraSource fails with
     * an IOException; onDestroy and startCameraSource check it for null.
     */
    public CameraSource cameraSource ;

    public View screenView ;    // keep screen on setting

    public String cameraId;

    // UI references
    public CameraSourcePreview preview; // Preview the camera live
    public GraphicOverlay    graphicOverlay; // Drawn on top of the camera image
    /**
     * Looked up only when camera permission is granted, so it stays null otherwise.
     */
    public Chip flashChip;


    //  *********************************************************************************************
    //						                L I F E C Y C L E
    //  *********************************************************************************************

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        if (context instanceof ManualInputListener)
        {
            listener = (ManualInputListener) context;
        } else
        {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
        if (context instanceof ScanHost)
        {
            previewListener = (ScanHost) context;
        }

        // vibrate uses the vibrator and readPreferences uses these preferences, so both must be
        // set here before onCreateView runs.
        vibrator = (Vibrator) requireActivity().getSystemService(Context.VIBRATOR_SERVICE);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Saved state restores both flags. The arguments bundle restores only facing, so flashOn stays
        // false there.
        if (savedInstanceState != null) {
            facingFront = savedInstanceState.getBoolean(KEY_IS_FACING_FRONT);
            flashOn     = savedInstanceState.getBoolean(KEY_IS_FLASH_ON     );
        }
        else if (getArguments() != null)
        {
            facingFront = getArguments().getBoolean(KEY_IS_FACING_FRONT);
        }

        // Times the work from inflating the layout to starting the blink animation, for the log
        // below.
        long startLOCTime = System.currentTimeMillis();

        View view = inflater.inflate( R.layout.fragment_scan, container, false);
        preview = view.findViewById(R.id.preview);
        graphicOverlay = view.findViewById(R.id.graphicOverlay);

        if (preview == null) Log.d(TAG, " Preview is null ");
        if (graphicOverlay == null) Log.d(TAG, "graphicOverlay is null ");

        screenView = view.findViewById(R.id.bg);

        View autoFocus = view.findViewById(R.id.autofocus_image);

        // Without camera permission the view comes back with no camera source, no chip click
        // handler and flashChip left null.
        if ( ContextCompat.checkSelfPermission( requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
        {
            orientation = getResources().getConfiguration().orientation;
            autoFocus.setVisibility( View.VISIBLE);

            // Blink the autofocus marker to attract attention.
            Animation alphaAnimation = new AlphaAnimation(0.1f, 0.8f);
            alphaAnimation.setDuration( 500L);
            alphaAnimation.setStartOffset( 20L);
            alphaAnimation.setRepeatMode(Animation.REVERSE);
            alphaAnimation.setRepeatCount(Animation.INFINITE);
            autoFocus.startAnimation(alphaAnimation);

            Log.d(TAG, "onCreateView Elapsed time = " + (System.currentTimeMillis() - startLOCTime) + " ms");

            // readPreferences needs screenView, found above, and the preferences fetched in
            // onAttach.
            readPreferences();

            setupCameraSource();

            // Define the value chip (chip mode): a tap submits the value it shows
            flashChip = view.findViewById(R.id.torch);
            flashChip.setOnClickListener( new ClickDispatcher( 0, this));

            return view;
        }
        Log.w(TAG, "No camera permission. SetupCamera aborted");
        autoFocus.setVisibility( View.GONE);
        return view;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if ( cameraSource != null)
        {
            // Any camera already running from this source is released here; onResume builds a new one.
            cameraSource.release();
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        listener = null;
        // Releases the beeper that playBeep creates on first use, if it was ever created.
        if ( toneGenerator != null)
        {
            toneGenerator.release();
        }
    }

    // Stop the camera
    @Override
    public void onPause()
    {
        super.onPause();
        Log.d(TAG, "onPause");

        if (preview != null)
        {
            // The preview holds the source that startCameraSource handed it; it is only stopped
            // here, and onResume later releases it and builds a new one.
            CameraSource previewSource = preview.cameraSource;
            if (previewSource != null)
            {
                previewSource.stop();
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Log.d(TAG, "onResume");

        // A new CameraSource replaces the field each time, and the one it replaces is released; the
        // start below runs it straight away instead of waiting for the posted start.
        if (cameraSource != null) cameraSource.release();
        setupCameraSource();
        startCameraSource();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // onCreateView restores exactly these two flags.
        outState.putBoolean( KEY_IS_FACING_FRONT, facingFront);
        outState.putBoolean(KEY_IS_FLASH_ON, flashOn);
    }


    //  *********************************************************************************************
    //						                S E T U P

    //  *********************************************************************************************
    public void setupCameraSource()
    {
        // Each call builds a new source without releasing the old one, so callers must release the
        // previous source first, as onResume does.
        cameraSource = new CameraSource( requireActivity(), graphicOverlay);
        cameraSource.setFacing( (facingFront) ?
                Camera.CameraInfo.CAMERA_FACING_FRONT :
                Camera.CameraInfo.CAMERA_FACING_BACK);
        // A torch that was on (restored state or before a pause) is switched on with the camera.
        if (flashOn) cameraSource.flashMode = Camera.Parameters.FLASH_MODE_TORCH;

        // Decoded frames go to this processor, whose callback reports back to this fragment.
        FrameProcessor frameProcessor = new FrameProcessor( requireContext());
        frameProcessor.callback =   new FrameCallback( this);

        // Replace the frame processor of the camera source, stopping the previous one.
        CameraSource source = cameraSource;
        synchronized (source.cameraLock)
        {
            source.graphicOverlay.clear();
            FrameProcessor previous = source.frameProcessor;
            if (previous != null)
            {
                previous.stop();
            }
            source.frameProcessor = frameProcessor;
        }

        // Posted to run after the current message. startPosted is only ever set here, so the posted
        // start runs once; later setups rely on onResume starting the camera.
        new Handler().post( () -> {
            if ( startPosted ) return;

            startPosted = true;
            startCameraSource();
        });
    }

    /**
     * Returns true when any barcode's value equals name exactly, using the raw value or, when that
     * is null, the display value. A null name or an empty list gives false, and the list itself
     * must not be null. For example, with name "123", a barcode whose raw value is null and whose
     * display value is "123" matches.
     */
    public static boolean containsName( ScanFragment fragment, final List<Barcode> list, final String name)
    {
        if ( name == null) return false;
        for ( Barcode object : list) {
            String itemName = object.getRawValue();
            if ( itemName == null) itemName = object.getDisplayValue();
            if ( itemName != null && itemName.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Green fades in over 250 ms, then reverses once, about 500 ms in all. The background goes
     * back only if the activity is still there and not finishing.
     */
    public void flashScreen()
    {
        Animation anim = new AlphaAnimation( 0.0f, 1.0f);
        anim.setDuration( 250);
        anim.setRepeatCount( 1);
        anim.setRepeatMode( Animation.REVERSE);
        anim.setAnimationListener( new Animation.AnimationListener() {
            @Override public void onAnimationStart(  Animation animation) {}
            @Override public void onAnimationRepeat( Animation animation) {}
            @Override public void onAnimationEnd(    Animation animation) {
                if ( getActivity() != null && !getActivity().isFinishing()) {
                    screenView.setBackgroundResource(R.color.background);
                }
            }
        });

        if ( getActivity() != null) {
            getActivity().runOnUiThread(
                    () -> {
                        // Green is set before the animation starts so the fading alpha shows it;
                        // runOnUiThread lets callers on any thread trigger this.
                        screenView.setBackgroundResource(R.color.good_green);
                        screenView.startAnimation(anim);
                    }
            );
        }
    }

    public void playBeep()
    {
        // Does nothing unless beeping is enabled in preferences.
        if (beepEnabled)
        {
            // Created on first use at volume 100, then reused until onDetach releases it.
            if (toneGenerator == null)
                toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM, 100);

            try
            {
                toneGenerator.startTone(88);
            }
            catch (RuntimeException e)
            {
                // A failure to start the tone is logged and ignored, so it does not interrupt
                // scanning.
                Log.e(TAG, "Tone Generator:: startTone error: " + e.toString());
            }
        }
    }

    /**
     * Turns the torch on the open camera when the camera supports the mode, then sets flashOn from
     * the mode the source records. It returns true even when no camera is open or the mode is
     * unsupported; in that case flashOn follows the source's previous mode. Any exception, such as
     * a null cameraSource, returns false and reports a no-camera-access error to the listener if
     * one is attached.
     */
    public boolean setFlashEnabled(boolean torch)
    {
        try
        {
            CameraSource source = cameraSource;
            String flashMode = (torch) ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            synchronized (source.cameraLock)
            {
                Camera camera = source.camera;
                if (camera != null)
                {
                    Camera.Parameters parameters = camera.getParameters();
                    List<String> flashModes = parameters.getSupportedFlashModes();
                    if (flashModes != null && flashModes.contains(flashMode))
                    {
                        parameters.setFlashMode(flashMode);
                        source.camera.setParameters(parameters);
                        // The mode is recorded only after the parameters are applied, so flashOn
                        // follows what the camera was actually set to.
                        source.flashMode = flashMode;
                    }
                }
            }
            flashOn = Camera.Parameters.FLASH_MODE_TORCH.equals(cameraSource.flashMode);
            return true;
        }
        catch (Exception e) // NullPointerException
        {
            if (listener != null)
            {
                listener.onError(getResources().getString(R.string.error_no_camera_access));
            }
            return false;
        }
    }

    /**
     * Hands cameraSource and the overlay to the preview, and does nothing while the field is null.
     */
    public void startCameraSource()
    {
        if (cameraSource != null)
        {
            try
            {
                if ( preview == null) Log.d(TAG, "startCameraSource resume: Preview is null ");
                if ( graphicOverlay == null) Log.d(TAG, "startCameraSource resume: graphOverlay is null ");

                Log.d(TAG, "Starting camera source...");
                // A null preview throws a NullPointerException here, which is caught below and
                // shown as a toast; the touch listener is set only after this call succeeds.
                preview.setCameraSource(cameraSource, graphicOverlay);
                preview.setOnTouchListener(this);

            }
            catch ( SecurityException se)
            {
                Toast.makeText(getActivity(), getResources().getString(R.string.error_no_camera_perm), Toast.LENGTH_SHORT).show();
            }
            catch ( IOException e)
            {
                Log.d(TAG, "startCameraSource : Unable to start camera source." + e.getMessage());
                // The failed source is released and dropped, so onDestroy skips it and the next
                // onResume builds a fresh one.
                cameraSource.release();
                cameraSource = null;
            }
            catch ( Exception e)
            {
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }


    public void readPreferences()
    {
        // Each switch defaults to false when it has never been set.
        vibrateEnabled = preferences.getBoolean(getResources().getString(R.string.pref_vibrate_mode  ), false);
        beepEnabled    = preferences.getBoolean(getResources().getString(R.string.pref_beep_mode     ), false);
        screenView.setKeepScreenOn(
                        preferences.getBoolean(getResources().getString(R.string.pref_keep_screen_on), false));

        // Delay between each code grab
        delayMillis = preferences.getInt( getResources().getString( R.string.pref_code_delay),
                Integer.parseInt( getResources().getString( R.string.default_code_delay_value)));
        // Integer division drops the remainder: for example, 750 ms becomes 3 * 200 = 600 ms, and
        // any value under 200 becomes 0.
        delayMillis = delayMillis / 200 * 200; // round down to a multiple of 200 ms

        // Torch On/Off
        isTorchChanged = preferences.getBoolean( getResources().getString( R.string.pref_torch),
                Boolean.parseBoolean( getResources().getString( R.string.default_torch_state)));

    }

    //  *********************************************************************************************
    //						                   U T I L S
    //  *********************************************************************************************

    public void vibrate()
    {
        if (!vibrateEnabled) return;

        // API 26 and later use a VibrationEffect at the default amplitude; older versions use the
        // plain 250 ms call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            vibrator.vibrate( VibrationEffect.createOneShot(250, VibrationEffect.DEFAULT_AMPLITUDE));
        } else
            vibrator.vibrate(250);
    }

    /**
     * Checks each camera index through the legacy Camera API, reusing one CameraInfo, and stops at
     * the first front-facing camera; with no cameras it returns false.
     */
    public static boolean hasFrontCamera()
    {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int index = 0, count = Camera.getNumberOfCameras(); index < count; index += 1)
        {
            Camera.getCameraInfo(index, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) return true;
        }
        return false;
    }

    /**
     * Always returns true, so every touch on the preview is consumed here.
     */
    @Override
    public boolean onTouch(View view, MotionEvent e)
    {
        // Handle touches for zoom.
        int action = e.getActionMasked();
        int pointerCount = e.getPointerCount();
        if (pointerCount > 1) {
            if (action == MotionEvent.ACTION_POINTER_DOWN) {
                // When another finger lands, the current finger spacing is stored on the source
                // before any move is handled.
                cameraSource.fingerSpacing = CameraSource.getFingerSpacing(e);
                return true;
            }
            if (action == MotionEvent.ACTION_MOVE) { // set a Pinch-to-zoom
                CameraSource source = cameraSource;
                synchronized (source.cameraLock)
                {
                    Camera camera = source.camera;
                    if (camera != null)
                    {
                        // Autofocus is cancelled under the lock, and only when a camera is open,
                        // before the zoom is applied.
                        camera.cancelAutoFocus();
                    }
                }
                cameraSource.handleZoom(e);
                return true;
            }
        }
        else if (action == MotionEvent.ACTION_UP)
        {
            // A single-finger lift is reported as a click, so click handlers and accessibility
            // services still receive it.
            view.performClick();
        }
        return true;
    }

}
