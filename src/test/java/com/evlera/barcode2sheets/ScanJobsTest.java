/*
 * Drives the main scanning screen under Robolectric with a paused main looper. Set-up seeds a
 * returning user, a back camera and the camera permission. Each test starts MainActivity,
 * optionally after inserting column settings, feeds it input, then reads saved rows straight from
 * the ScanInfo table. Camera input is simulated by painting ZXing QR matrices into the last
 * callback buffer the fragment gave the shadow camera. Photo input registers a PNG stream behind a
 * content URI returned as a picker result. settle and await alternate between the shared
 * background executor and the main looper, because work started on one posts results to the other.
 */
package com.evlera.barcode2sheets;

import static com.evlera.barcode2sheets.AppTestSupport.closeDatabase;
import static com.evlera.barcode2sheets.AppTestSupport.holdBackgroundTasks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;

import app.camera.ScanFragment;
import app.camera.StatusMessage;
import app.camera2.CameraSource;
import app.task.BackgroundTask;
import app.zalnerel.DateAction;
import app.zalnerel.EntryViewHolder;
import app.zalnerel.ManualInputDialogFragment;
import app.zalnerel.TextAction;

import com.evlera.barcode2sheets.room.entities.ColSetting;
import com.evlera.barcode2sheets.room.roomdb.DatabaseClient;
import com.evlera.barcode2sheets.settings.ReadSingleBarcodeActivity;
import com.evlera.barcode2sheets.setup.SetupActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

/**
 * Scanning on the main screen by camera, photo and manual entry, and one value into a field.
 * Robolectric starts no content provider by itself, so set-up starts androidx.startup's (WorkManager), as
 * the app's start does. AndroidViewModels keep the first test's Application (the library caches its
 * factory), so the database is opened afresh here first: getInstance then serves this one to all.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ScanJobsTest {
    /**
     * The Application Robolectric built for this test; the database, preferences, string resources
     * and permission shadows all go through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Before
    public void setUp() {
        // closeDatabase comes from AppTestSupport and runs again in tearDown, so each test both
        // starts and ends with no open instance.
        closeDatabase();
        DatabaseClient.getInstance(app);
        // A returning, signed-in user: set-up done, first-start dialogs seen; uploads go to this machine.
        app.getSharedPreferences("standin_signin", 0).edit().putString("email", "tester@example.com").commit();
        // Committed rather than applied, so the values are written before the activity is built
        // and reads them.
        prefs.edit().putBoolean(app.getString(R.string.key_setup_done), true)
                .putBoolean(app.getString(R.string.SHARED_INSTALL_STATUS), false)
                .putBoolean(app.getString(R.string.SHARED_SHOWED_APP), true).commit();
        // A JVM-wide system property, so tearDown clears it; otherwise later test classes in the
        // same JVM would still see it.
        System.setProperty("barcode2sheets.sheets.rootUrl", "http://127.0.0.1:1/");
        // The authority must be the package name plus .androidx-startup, the one
        // androidx.startup's provider is registered under, for its initialisers to run.
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers camera id 0 as back-facing so the scanner has a rear camera to open; tearDown
        // clears this static registry.
        ShadowCamera.addCameraInfo(0, back);
        // Granted by default; the permission test denies it again before starting the activity.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        // Undoes the JVM-wide and static state that setUp created, so every test starts from the
        // same base.
        System.clearProperty("barcode2sheets.sheets.rootUrl");
        ShadowCamera.clearCameraInfo();
        closeDatabase();
    }

    /**
     * Each round blocks until an empty task on BackgroundTask.EXECUTOR has run, then advances the
     * paused main looper 50 ms so posted callbacks run. Three rounds let a result that queues
     * further background work finish too.
     */
    private static void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            BackgroundTask.EXECUTOR.submit(() -> { }).get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Runs the main looper until the condition holds (frames and photos are decoded on other threads). */
    private static void await(BooleanSupplier done) throws Exception {
        // At most 250 rounds: 250 × 20 ms = 5 s of real sleep plus 250 × 150 ms = 37.5 s of looper
        // time before giving up.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            // The real sleep gives other threads time to progress; the paused looper does not
            // drive them.
            Thread.sleep(20);
            settle();
        }
        // Checked once more after the loop, so a timeout fails here instead of passing silently.
        assertTrue(done.getAsBoolean());
    }

    private MainActivity startMain(ColSetting... columns) throws Exception {
        // Columns are inserted on the executor and waited for, so they are stored before the
        // activity is built and loads them. With no arguments an empty array is passed.
        BackgroundTask.EXECUTOR.submit(() -> DatabaseClient.getInstance(app).colSettingDao().insertAll(columns)).get();
        // setup() runs create, start, postCreate, resume and visible; settle then lets the
        // activity's first background loads finish.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    /**
     * Builds a column from slot, display name, entry action and required flag; the manual-entry
     * test relies on slots 1 and 2 to fix the order of saved values.
     */
    private static ColSetting column(int slot, String name, int action, boolean required) {
        ColSetting setting = ColSetting.newColSetting();
        setting.setSlot(slot);
        setting.setName(name);
        setting.setAction(action);
        setting.setRequired(required);
        return setting;
    }

    /** Saved scans as "barcode|isManual|colVals". */
    private List<String> scans() {
        List<String> rows = new ArrayList<>();
        // Reads the table directly through the open helper, ordered by id so rows come out in save
        // order. isManual reads as 0 for camera and photo scans and as 1 for manual entry; colVals
        // is the stored JSON array text, "[]" when there are no columns.
        try (Cursor c = DatabaseClient.getInstance(app).getOpenHelper().getReadableDatabase()
                .query("SELECT barcode, isManual, colVals FROM ScanInfo ORDER BY id")) {
            while (c.moveToNext()) rows.add(c.getString(0) + "|" + c.getInt(1) + "|" + c.getString(2));
        }
        return rows;
    }

    private static BitMatrix qr(String value) throws Exception {
        // A 200×200 matrix whose true bits are dark modules; feedFrame and photo both copy it
        // pixel for pixel at that size.
        return new QRCodeWriter().encode(value, BarcodeFormat.QR_CODE, 200, 200);
    }

    /** Opens the preview surface (once), then feeds one NV21 camera frame with QR codes: value, left, top, ... */
    private static void feedFrame(ScanFragment fragment, Object... codes) throws Exception {
        SurfaceView surface = fragment.preview.surfaceView;
        // On the first call surfaceReady is false, so surfaceCreated goes to every callback on the
        // shadow's fake holder, as a real surface would. Later calls find it set and skip this.
        if (!fragment.preview.surfaceReady) {
            for (SurfaceHolder.Callback cb : shadowOf(surface).getFakeSurfaceHolder().getCallbacks())
                cb.surfaceCreated(surface.getHolder());
        }
        Camera camera = fragment.preview.cameraSource.camera;
        int width = fragment.preview.cameraSource.previewSize.getWidth();
        // Writes into the most recently added callback buffer; width is the preview row length
        // used for indexing below.
        List<byte[]> buffers = shadowOf(camera).getAddedCallbackBuffers();
        byte[] frame = buffers.get(buffers.size() - 1);
        // Sets every byte, so the leading luminance plane reads white everywhere outside the
        // codes.
        Arrays.fill(frame, (byte) 255);
        // codes comes in triples of value, left and top. Each dark module sets byte (y+top)*width
        // + x+left to 0; with width 640 and left and top both 220, module (0,0) lands at
        // 220*640+220 = 141020. left+200 must not exceed width, or a code's rows run into the next
        // line.
        for (int i = 0; i < codes.length; i += 3) {
            BitMatrix m = qr((String) codes[i]);
            for (int y = 0; y < 200; y++)
                for (int x = 0; x < 200; x++)
                    if (m.get(x, y)) frame[(y + (Integer) codes[i + 2]) * width + x + (Integer) codes[i + 1]] = 0;
        }
        // Hands the filled buffer to the registered preview callback on this thread, as if the
        // camera had delivered it.
        shadowOf(camera).invokePreviewCallback(frame);
    }

    /** A picked photo (PNG) holding the value; the result intent of the picker. */
    private Intent photo(String value) throws Exception {
        BitMatrix m = qr(value);
        // Black for set modules and white elsewhere: the same 200-pixel QR as the camera frames.
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 200; y++)
            for (int x = 0; x < 200; x++)
                image.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        // The value becomes the last path segment, so each photo gets its own URI. The shadow
        // content resolver serves the registered bytes when the app opens it.
        Uri uri = Uri.parse("content://media/external/images/media/" + value);
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // Only the data URI is set, as a picker's result carries it.
        return new Intent().setData(uri);
    }

    @Test
    public void autoModeSavesAStableCentredBarcode() throws Exception {
        // The pref_torch flag is the only set-up difference from chipModeSubmitsOnlyAfterTheTap,
        // and here a code is saved without any tap.
        prefs.edit().putBoolean(app.getString(R.string.pref_torch), true).commit();
        MainActivity main = startMain();
        ScanFragment fragment = main.scanFragment;

        feedFrame(fragment, "AUTO-1", 220, 220);
        // A preview listener plus a recorded action time show the frame was processed.
        await(() -> fragment.previewListener != null && fragment.lastActionTime > 0);
        settle();
        assertEquals(Arrays.asList(), scans());     // seen once: not yet stable

        // A 150 ms gap, then the same code again: this second sighting is saved, with isManual 0
        // and no column values.
        Thread.sleep(150);
        feedFrame(fragment, "AUTO-1", 220, 220);
        await(() -> scans().size() == 1);
        assertEquals("AUTO-1|0|[]", scans().get(0));

        // Still in view a second later: the confirmation shows, and the value is not saved again.
        List<String> shown = new ArrayList<>();
        // Records every status message from here on; observeForever needs no lifecycle owner.
        main.viewModel.getStatusData().observeForever(m -> shown.add(((StatusMessage) m).message));
        Thread.sleep(1000);
        feedFrame(fragment, "AUTO-1", 220, 220);
        await(() -> shown.contains(app.getString(R.string.camera_scan_result)));
        assertEquals(1, scans().size());
    }

    @Test
    public void withoutCameraPermissionTheOverlayAsksForIt() throws Exception {
        // Denied before the activity starts, so the scanner fragment is never created and the
        // permission overlay is shown instead.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        MainActivity main = startMain();
        assertNull(main.scanFragment);
        Fragment overlay = main.getSupportFragmentManager().findFragmentByTag("TAG_CAMERA_PERM_FRAGMENT");
        // The request made during start is kept so the overlay's button can be shown to issue a
        // new request object, compared by reference.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        overlay.requireView().findViewById(R.id.action_scan).performClick();
        ShadowActivity.PermissionsRequest again = shadowOf(main).getLastRequestedPermission();
        assertTrue(again != asked);
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), Arrays.asList(again.requestedPermissions));

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // 0 is PackageManager.PERMISSION_GRANTED. The shadow grant above comes first, so
        // permission checks made during this callback also pass.
        main.onRequestPermissionsResult(again.requestCode, again.requestedPermissions, new int[] {0});
        settle();
        // The overlay is gone and a resumed scanner fragment has taken its place.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("TAG_CAMERA_PERM_FRAGMENT"));
        assertTrue(main.scanFragment.isResumed());
    }

    @Test
    public void chipModeSubmitsOnlyAfterTheTap() throws Exception {
        ScanFragment fragment = startMain().scanFragment;

        feedFrame(fragment, "CHIP-1", 220, 220);
        // Without the pref_torch flag, a decoded code shows as the chip's text and the chip
        // becomes visible.
        await(() -> "CHIP-1".contentEquals(fragment.flashChip.getText()));
        assertEquals(View.VISIBLE, fragment.flashChip.getVisibility());
        // The same second sighting 150 ms later that saved a row in auto mode saves nothing here.
        Thread.sleep(150);
        feedFrame(fragment, "CHIP-1", 220, 220);
        settle();
        assertEquals(Arrays.asList(), scans());

        // Only the tap submits the chip's value, giving the same row auto mode produced.
        fragment.flashChip.performClick();
        await(() -> scans().size() == 1);
        assertEquals("CHIP-1|0|[]", scans().get(0));
    }

    @Test
    public void onlyTheBarcodeOnTheCentreLineIsPicked() throws Exception {
        ScanFragment fragment = startMain().scanFragment;
        // Preview 640x480 in portrait: the centre line is crossed by the lower code only.
        feedFrame(fragment, "TOP", 20, 10, "CENTRE", 400, 240);
        await(() -> "CENTRE".contentEquals(fragment.flashChip.getText()));
    }

    @Test
    public void photoIsScannedForPremiumAndFreeUserGetsUpgradeDialog() throws Exception {
        MainActivity main = startMain();
        // clickMenuItem returns whether the activity handled the item.
        assertTrue(shadowOf(main).clickMenuItem(R.id.menu_open_photo));
        settle();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("TAG_NOTIFY_UPGRADE"));
        assertNull(shadowOf(main).getNextStartedActivity());

        // With KEY_ADS_FREE set, the same menu item starts an ACTION_PICK picker instead of the
        // dialog.
        prefs.edit().putBoolean("KEY_ADS_FREE", true).commit();
        shadowOf(main).clickMenuItem(R.id.menu_open_photo);
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The photo arrives as the picker's OK result; decoding and saving finish off the main
        // thread, so await polls for the row.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, photo("PHOTO-1"));
        await(() -> scans().size() == 1);
        assertEquals("PHOTO-1|0|[]", scans().get(0));
    }

    @Test
    public void photoReadBeforeTheColumnsHaveLoadedIsIgnored() throws Exception {
        // Background tasks are held on this latch until countDown in finally, so the photo arrives
        // while the activity's loads are still pending.
        CountDownLatch loading = holdBackgroundTasks();
        MainActivity main;
        try {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Only the main looper is advanced here, 200 ms, so UI set-up runs while background
            // work stays pending.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            prefs.edit().putBoolean("KEY_ADS_FREE", true).commit();
            shadowOf(main).clickMenuItem(R.id.menu_open_photo);
            shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, photo("EARLY-1"));
            // One second of real time and 2.5 s of looper time for the early photo to be decoded
            // and handled.
            for (int i = 0; i < 50; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
        } finally {
            // Released in finally so a failure above cannot leave later tests blocked behind held
            // tasks.
            loading.countDown();
        }
        settle();
        // After release the load completes, as the non-null ZalneRel value shows, yet the early
        // photo left no row.
        assertEquals(Arrays.asList(), scans());
        assertNotNull(main.viewModel.getZalneRel().getValue());
    }

    @Test
    public void aResumedScreenScansWithANewCameraAndReleasesTheOldOne() throws Exception {
        // The controller is kept so the same activity can be paused and resumed.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        ScanFragment fragment = controller.get().scanFragment;
        CameraSource before = fragment.cameraSource;
        controller.pause().resume();
        settle();
        // Resuming replaces cameraSource with a new object, and the old source's frame processor
        // is marked stopped.
        assertNotSame(before, fragment.cameraSource);
        assertTrue(before.frameProcessor.stopped);
        // A frame on the new camera still decodes, so the preview was rebound to it.
        feedFrame(fragment, "AFTER-1", 220, 220);
        await(() -> "AFTER-1".contentEquals(fragment.flashChip.getText()));
    }

    /** A touch on the preview with two fingers the given distance apart, side by side. */
    private static MotionEvent twoFingers(int action, float spacing) {
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            fingers[i] = new MotionEvent.PointerProperties();
            fingers[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            // Both fingers at y 300, the first at x 100 and the second spacing pixels to its
            // right, so their distance equals spacing.
            at[i].x = 100 + i * spacing;
            at[i].y = 300;
        }
        // Down and event time 0, no meta state or buttons, precision 1 on both axes, and device,
        // edge flags, source and flags all 0.
        return MotionEvent.obtain(0, 0, action, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void pinchingThePreviewZoomsFromWhereTheFingersWentDown() throws Exception {
        ScanFragment fragment = startMain().scanFragment;
        // An empty frame opens the surface and camera without a code to decode.
        feedFrame(fragment);
        Camera camera = fragment.preview.cameraSource.camera;
        Camera.Parameters parameters = camera.getParameters();
        // Support, a maximum of 10 and a current zoom of 5 are written in, so the pinch has room
        // to move both ways.
        parameters.set("zoom-supported", "true");
        parameters.set("max-zoom", 10);
        parameters.setZoom(5);
        camera.setParameters(parameters);
        // Fingers 300 apart close to 250: zoom out one step; spread to 280: back in.
        fragment.preview.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 300));
        fragment.preview.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 250));
        assertEquals(4, camera.getParameters().getZoom());
        fragment.preview.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 280));
        // 280 is still closer than the 300 at touch-down, yet zoom returns to 5, so the steps
        // follow the distance from touch-down rather than adding up per move.
        assertEquals(5, camera.getParameters().getZoom());
    }

    @Test
    public void manualEntrySavesColumnValuesInOrderAndBlankRequiredBlocksSave() throws Exception {
        // Lot is a required text column, Count an optional number column; in the dialog, adapter
        // positions 0, 1 and 2 are the barcode, Lot and Count.
        MainActivity main = startMain(column(1, "Lot", ColSetting.ACTION_TEXT, true),
                column(2, "Count", ColSetting.ACTION_NUMBER, false));
        // The floating action button opens the manual-entry dialog under TAG_MANUAL_INPUT_DIALOG.
        main.findViewById(R.id.fab).performClick();
        settle();
        ManualInputDialogFragment dialog = (ManualInputDialogFragment)
                main.getSupportFragmentManager().findFragmentByTag("TAG_MANUAL_INPUT_DIALOG");
        // The dialog's views live in its own window, so they are looked up from its decor view
        // rather than the activity's.
        View root = dialog.getDialog().getWindow().getDecorView();
        RecyclerView list = root.findViewById(R.id.input_list);
        EntryViewHolder barcode = (EntryViewHolder) list.findViewHolderForAdapterPosition(0);
        EntryViewHolder lot = (EntryViewHolder) list.findViewHolderForAdapterPosition(1);
        EntryViewHolder count = (EntryViewHolder) list.findViewHolderForAdapterPosition(2);
        barcode.inputEdit.setText("MAN-1");
        // The number row steps with its icons and never goes below 0.
        count.inputLayout.findViewById(R.id.text_input_end_icon).performClick();
        count.inputLayout.findViewById(R.id.text_input_end_icon).performClick();
        count.inputLayout.findViewById(R.id.text_input_start_icon).performClick();
        assertEquals("1", count.inputEdit.getText().toString());

        // Saving with Lot blank sets the blank error on that row, keeps the dialog open and stores
        // nothing.
        root.findViewById(R.id.input_save).performClick();
        settle();
        // The view holder is fetched again after the save click in case the list rebound its rows.
        lot = (EntryViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals(app.getString(R.string.msg_err_blank), lot.inputLayout.getError().toString());
        assertTrue(dialog.isAdded());
        assertEquals(Arrays.asList(), scans());

        lot.inputEdit.setText("L-7");
        root.findViewById(R.id.input_save).performClick();
        await(() -> scans().size() == 1);
        // isManual is 1, and colVals holds Lot then Count as a JSON array of strings, the number
        // included as "1".
        assertEquals("MAN-1|1|[\"L-7\",\"1\"]", scans().get(0));
    }

    @Test
    public void readSingleBarcodeReturnsTheValueToTheSheetField() throws Exception {
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
        settle();
        // The start icon of the set-up screen's id field launches ReadSingleBarcodeActivity.
        setup.settingsFragment.idLayout.findViewById(R.id.text_input_start_icon).performClick();
        Intent request = shadowOf(setup).getNextStartedActivity();
        assertEquals(ReadSingleBarcodeActivity.class.getName(), request.getComponent().getClassName());

        // The reader is built from the started intent, as the system would build it.
        ReadSingleBarcodeActivity read = Robolectric.buildActivity(ReadSingleBarcodeActivity.class, request).setup().get();
        settle();
        assertTrue(shadowOf(read).clickMenuItem(R.id.action_gallery));
        shadowOf(read).receiveResult(shadowOf(read).getNextStartedActivity(), Activity.RESULT_OK, photo("1SheetId"));
        // The reader finishes once it has read the value; its result intent is then handed back to
        // the set-up screen as the result of the original request.
        await(read::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(read).getResultCode());
        shadowOf(setup).receiveResult(request, Activity.RESULT_OK, shadowOf(read).getResultIntent());
        assertEquals("1SheetId", setup.settingsFragment.idEdit.getText().toString());
    }

    @Test
    public void entryRowRules() {
        // validate returns a pair: first is the pass flag, second the message. A required text row
        // fails while unset and passes with a single space; an optional row passes empty.
        TextAction required = new TextAction(app, ColSetting.ACTION_TEXT, "Lot", true);
        assertFalse((Boolean) required.validate().first);
        required.value = " ";
        assertTrue((Boolean) required.validate().first);
        assertTrue((Boolean) new TextAction(app, ColSetting.ACTION_TEXT, "Note", false).validate().first);

        DateAction date = new DateAction(app, "Day", "yyyy-MM-dd", true);
        // A required date row with no value reports the format error naming its pattern.
        assertEquals(app.getString(R.string.msg_err_datetime, "yyyy-MM-dd"), date.validate().second);
        // An impossible day, an unpadded month and a different field order and separator each give
        // the mismatch message.
        for (String bad : new String[] {"2024-02-30", "2024-2-03", "03.02.2024"}) {
            date.value = bad;
            assertEquals(bad, app.getString(R.string.msg_err_mismatch, "yyyy-MM-dd"), date.validate().second);
        }
        // 2024 is a leap year, so February 29 passes.
        date.value = "2024-02-29";
        assertTrue((Boolean) date.validate().first);
        // An optional row with a time pattern passes with no value.
        assertTrue((Boolean) new DateAction(app, "Day", "HH:mm", false).validate().first);
    }
}
