/*
 * Walks the app's start-up chain under Robolectric, beginning at SplashActivity and building each
 * next activity from the intent the previous one started, for up to five steps. After each build,
 * background work and the main looper settle; then the visible texts of the window and of any
 * showing dialog fragment are printed, and the window is drawn to a PNG. System properties read at
 * the start choose the sign-in email and whether set-up is marked done and the camera permission
 * granted before the first activity is built.
 */
package com.evlera.barcode2sheets;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import app.task.BackgroundTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/**
 * Starts the app under Robolectric as the launcher does (SplashActivity), follows the activities it
 * opens, prints each one with its visible texts and saves a screenshot of each to target/.
 * Run: mvn -B test -Dtest=StartApp [-Dstandin.signin.email=you@example.com] [-Dstartapp.setupDone=true]
 * [-Dstartapp.camera=true] [-Dstartapp.out=dir] (set-up marked done; camera permission granted;
 * screenshot folder, default target). Screenshots show the screen with -Drobolectric.graphicsMode=NATIVE
 * where Robolectric has native graphics for the machine (x86_64 Linux, macOS); otherwise they are blank.
 * (not one of the tests: its name is outside the test pattern, so plain "mvn test" skips it).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp {

    @Test
    public void start() throws Exception {
        // A default is set only when none was given, so a -D value on the command line wins.
        if (System.getProperty("standin.signin.email") == null) {
            System.setProperty("standin.signin.email", "user@example.com");
        }
        // Boolean.getBoolean is true only when the system property reads "true".
        if (Boolean.getBoolean("startapp.setupDone")) {
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putBoolean(RuntimeEnvironment.getApplication().getString(R.string.key_setup_done), true).apply();
        }
        if (Boolean.getBoolean("startapp.camera")) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        // The five-step limit ends the walk even if activities keep starting one another.
        for (int step = 1; intent != null && step <= 5; step++) {
            // An intent with no component names no class to build, so its action is printed and
            // the walk stops.
            if (intent.getComponent() == null) {
                System.out.println("== Asks the system: " + intent.getAction());
                break;
            }
            // The named class is loaded, checked to be an Activity, and built with the same intent
            // so its extras reach it.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            System.out.println("== Activity " + step + ": " + type.getName());
            printTexts(activity.getWindow().getDecorView(), "   ");
            // Dialogs draw in their own windows, outside the activity's decor view, so showing
            // ones are printed separately.
            if (activity instanceof FragmentActivity) {
                for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                    Dialog dialog = fragment instanceof DialogFragment ? ((DialogFragment) fragment).getDialog() : null;
                    if (dialog != null && dialog.isShowing()) {
                        System.out.println("   -- dialog " + fragment.getClass().getSimpleName());
                        printTexts(dialog.getWindow().getDecorView(), "      ");
                    }
                }
            }
            // Named by step and class, for example screen-1-SplashActivity.png, under target
            // unless startapp.out is set.
            save(activity, new File(System.getProperty("startapp.out", "target"), "screen-" + step + "-" + type.getSimpleName() + ".png"));
            // Whatever this activity started becomes the next step; null ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    /** Lets background tasks finish and runs what they posted to the main thread. */
    private static void settle() throws Exception {
        // Like the scan tests' settle, but each round runs 3 s of looper time, so callbacks posted
        // with delays of up to a few seconds still run.
        for (int i = 0; i < 3; i++) {
            BackgroundTask.EXECUTOR.submit(() -> { }).get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
    }

    private static void printTexts(View view, String indent) {
        // A view that is not shown is skipped together with all of its children.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Text if present, otherwise the hint marked as such, otherwise nothing; newlines are
            // flattened so each view prints on one line.
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "(hint) " + text.getHint() : "";
            if (!shown.isEmpty()) {
                System.out.println(indent + view.getClass().getSimpleName() + ": " + shown.replace('\n', ' '));
            }
        }
        // Children keep the same indent, so nesting is not reflected in the output.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Before layout the decor view can report zero size; 480×800 is used then so createBitmap
        // gets positive dimensions.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A white background so areas the views leave unpainted are not transparent in the PNG.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        // Creates the output folder when it does not exist yet.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file.getAbsolutePath());
    }
}
