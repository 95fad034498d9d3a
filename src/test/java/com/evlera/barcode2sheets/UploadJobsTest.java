/*
 * Runs scans from MainActivity through WorkManager uploads to a local SheetsStandInServer, whose
 * root URL reaches the app through a system property. runWorkNow makes enqueued work run directly,
 * and awaitUploads polls the work tagged with UploadWorker's name until every item has finished,
 * then gives Room's live counts time to refresh. Each test sets preferences and column settings,
 * starts MainActivity, saves scans, and compares the ScanInfo rows read with raw SQL against the
 * rows the server received. tearDown closes WorkManager before stopping the server and clearing
 * the URL property.
 */
package com.evlera.barcode2sheets;

import static com.evlera.barcode2sheets.AppTestSupport.closeWork;
import static com.evlera.barcode2sheets.AppTestSupport.runWorkNow;
import static com.evlera.barcode2sheets.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.camera.StateObserver;
import app.dbops.InsertScanOperation;
import app.scanner.support.ConfigHolder;
import app.task.BackgroundTask;

import com.evlera.barcode2sheets.room.entities.ColSetting;
import com.evlera.barcode2sheets.room.entities.ScanInfo;
import com.evlera.barcode2sheets.room.roomdb.DatabaseClient;
import com.evlera.barcode2sheets.util.tasks.UploadWorker;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import sheetsserver.SheetsStandInServer;

/** Scans saved on the main screen, uploaded to the Sheets stand-in by WorkManager; location; clean-up. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UploadJobsTest {
    /**
     * The account stored for the sign-in activity; uploads with the user column enabled write it
     * into the row.
     */
    private static final String USER = "tester@example.com";
    private Application app;
    private SharedPreferences prefs;
    /**
     * Started anew for each test and stopped in tearDown.
     */
    private SheetsStandInServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // WorkManager is set up before anything can enqueue work.
        runWorkNow(app);
        server = new SheetsStandInServer(0).start();
        System.setProperty("barcode2sheets.sheets.rootUrl", server.rootUrl());
        // The sign-in stand-in's stored account.
        app.getSharedPreferences("standin_signin", Context.MODE_PRIVATE).edit().putString("email", USER).apply();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Base settings shared by every test: setup already done, spreadsheet "book1", tab "Log",
        // start column B; tests add their own options on top.
        prefs.edit().putBoolean(key(R.string.key_setup_done), true)
                .putString(key(R.string.key_sheet_id), "book1")
                .putString(key(R.string.pref_date_main), "Log")
                .putString(key(R.string.key_start_column), "B")
                .apply();
        // The app's database singleton outlives a test.
        db("DELETE FROM ScanInfo");
        // Column settings are cleared too, so a test has custom columns only if it calls
        // columns().
        db("DELETE FROM ColSetting");
    }

    @After
    public void tearDown() {
        // Work is closed before the server stops, so no worker is left sending to a closed port.
        closeWork();
        server.stop();
        System.clearProperty("barcode2sheets.sheets.rootUrl");
    }

    private String key(int id) {
        return app.getString(id);
    }

    /**
     * Raw SQL through the open helper, which runs on the calling thread.
     */
    private void db(String sql) {
        DatabaseClient.getInstance(app).getOpenHelper().getWritableDatabase().execSQL(sql);
    }

    /** Lets queued background tasks finish, then runs what they posted to the main thread. */
    private MainActivity startMain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    /** Waits until every queued upload has finished, then lets the screen observe the outcome. */
    private void awaitUploads() throws Exception {
        // At most 200 rounds of 50 ms, about 10 s, before the wait fails.
        for (int i = 0; i < 200; i++) {
            settle();
            boolean done = true;
            for (WorkInfo info : WorkManager.getInstance(app).getWorkInfosByTag(UploadWorker.class.getName()).get()) {
                // Every tagged work item must be finished; an empty list also counts as done.
                done &= info.getState().isFinished();
            }
            if (done) {
                // Room's live queries (the counts) refresh on its own background threads.
                for (int j = 0; j < 4; j++) {
                    Thread.sleep(50);
                    settle();
                }
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("uploads did not finish");
    }

    /** barcode, uploadStatus, uploadTime, latitude, longitude, scanTime of each scan. */
    private List<String[]> scans() {
        // Every column is read as a string, so numbers are compared in their text form and a null
        // column stays null.
        List<String[]> rows = new ArrayList<>();
        Cursor c = DatabaseClient.getInstance(app).getOpenHelper().getReadableDatabase()
                .query("SELECT barcode, uploadStatus, uploadTime, latitude, longitude, scanTime FROM ScanInfo ORDER BY id");
        while (c.moveToNext()) {
            rows.add(new String[] {c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5)});
        }
        c.close();
        return rows;
    }

    /**
     * Builds one setting per argument, with slots 1, 2, … in argument order; each uses its default
     * value, which is what lets a camera read save with no prompt.
     */
    private void columns(String... defaults) throws Exception {
        ColSetting[] settings = new ColSetting[defaults.length];
        for (int i = 0; i < defaults.length; i++) {
            settings[i] = ColSetting.newColSetting();
            settings[i].setSlot(i + 1);
            settings[i].setName("Col" + (i + 1));
            settings[i].setAction(ColSetting.ACTION_USE_DEFAULT);
            settings[i].setDefVal(defaults[i]);
        }
        // Inserted on the app's executor, since Room refuses the main thread.
        BackgroundTask.EXECUTOR.submit(() -> DatabaseClient.getInstance(app).colSettingDao().insertAll(settings)).get();
    }

    private static String snackbarText(MainActivity main) {
        // Reads the text view inside the main activity's snackbar, which must already have been
        // created by an upload outcome.
        TextView text = main.snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text.getText().toString();
    }

    @Test
    public void twoScansReachTheSheetAsRowsInColumnOrderAndAreMarkedSent() throws Exception {
        // Registers spreadsheet "book1" with a tab "Log", matching the preferences from setUp.
        server.addSpreadsheet("book1", "Log");
        columns("007", "Shelf");
        // Order custom data, user, barcode, timestamp; the first expected row is therefore "'007",
        // "Shelf", the user, "'0123", then the scan date with a leading apostrophe.
        prefs.edit().putString(key(R.string.settings_key_column_order), "customdata_user_barcode_timestamp")
                .putBoolean(key(R.string.key_include_user), true)
                .putBoolean(key(R.string.key_include_timestamp), true)
                .putString(key(R.string.key_timestamp_format), key(R.string.timestamp_format_date))
                .apply();
        MainActivity main = startMain();

        // A camera read with every column on its default value is saved at once.
        main.onSubmit("0123");
        awaitUploads();
        // The manual input dialog saves through saveScan; an empty custom value keeps its cell.
        main.saveScan(true, "A-2", new ArrayList<>(Arrays.asList("x", null)));
        awaitUploads();

        List<String[]> scans = scans();
        assertEquals(2, scans.size());
        // The expected date is built from each stored scanTime with the same pattern and the
        // default time zone.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        List<List<Object>> rows = server.rows("book1", "Log");
        assertEquals(Arrays.asList("'007", "Shelf", USER, "'0123", "'" + day.format(new Date(Long.parseLong(scans.get(0)[5])))), rows.get(0));
        // The null custom value arrives as an empty cell, and "x" and "A-2" are sent without an
        // apostrophe.
        assertEquals(Arrays.asList("x", "", USER, "A-2", "'" + day.format(new Date(Long.parseLong(scans.get(1)[5])))), rows.get(1));
        assertEquals(2, rows.size());
        for (String[] scan : scans) {
            assertEquals(String.valueOf(ScanInfo.UPLOAD_SUCCESS), scan[1]);
            // Each scan is marked sent, with an upload time no earlier than its scan time.
            assertTrue(Long.parseLong(scan[2]) >= Long.parseLong(scan[5]));
        }
        // Plural chosen by quantity 2 with arguments 2 and 2: both scans uploaded out of two.
        assertEquals(app.getResources().getQuantityString(R.plurals.pendingText, 2, 2, 2), main.countText.getText().toString());
    }

    @Test
    public void notFoundAndForbiddenMarkTheScanFailedAndTheSnackbarSaysWhy() throws Exception {
        server.addSpreadsheet("book1", "Log");
        MainActivity main = startMain();

        // Every later request is answered with 404, so the next upload fails.
        server.answerError(404);
        main.saveScan(false, "111", new ArrayList<>());
        awaitUploads();
        assertEquals(String.valueOf(ScanInfo.UPLOAD_FAILED), scans().get(0)[1]);
        // The snackbar tells a missing sheet apart from a forbidden one.
        assertEquals(key(R.string.error_sheet_not_found), snackbarText(main));

        server.answerError(403);
        main.saveScan(false, "222", new ArrayList<>());
        awaitUploads();
        assertEquals(String.valueOf(ScanInfo.UPLOAD_FAILED), scans().get(1)[1]);
        assertEquals(key(R.string.error_upload_forbidden), snackbarText(main));
        assertEquals(0, server.rows("book1", "Log").size());
        // Quantity 0 with arguments 0 and 2: none uploaded out of two saved.
        assertEquals(app.getResources().getQuantityString(R.plurals.pendingText, 0, 0, 2), main.countText.getText().toString());

        // The work's LiveData holds null for an unknown work id; the observer skips it.
        new StateObserver(main, 5).onChanged(null);
    }

    @Test
    public void createIfMissingAddsTheTabThenAppendsButAPersistent400Fails() throws Exception {
        // The spreadsheet exists but has no tab, so the first append cannot find "Log".
        server.addSpreadsheet("book1");
        // With this option on, the upload adds the missing tab and then writes.
        prefs.edit().putBoolean(key(R.string.key_create_sheet), true).apply();
        MainActivity main = startMain();

        main.saveScan(false, "0042", new ArrayList<>());
        awaitUploads();
        // The tab now exists and holds the one row; no custom columns are set, so the row is just
        // the barcode.
        assertEquals(Arrays.asList(Arrays.asList("'0042")), server.rows("book1", "Log"));
        assertEquals(String.valueOf(ScanInfo.UPLOAD_SUCCESS), scans().get(0)[1]);

        // Append and addSheet keep answering 400: one add and one more write, then the scan fails.
        server.answerError(400);
        main.saveScan(false, "43", new ArrayList<>());
        awaitUploads();
        assertEquals(String.valueOf(ScanInfo.UPLOAD_FAILED), scans().get(1)[1]);
        assertEquals(key(R.string.error_upload_bad_request), snackbarText(main));
    }

    /**
     * Shared setup for the location tests: a writable sheet, the location option on and
     * fine-location permission granted.
     */
    private LocationManager locationOn() {
        server.addSpreadsheet("book1", "Log");
        prefs.edit().putBoolean(key(R.string.SHARED_LOCATION), true).apply();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    @Test
    public void withLocationOnTheScanCarriesTheLocationFix() throws Exception {
        LocationManager manager = locationOn();
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // The settings check passes; no fix is known yet, so the progress dialog shows.
        MainActivity main = startMain();
        // Location is on, but the manager has no known fix, so MainActivity shows its progress
        // dialog while it waits.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("TAG_LOCATION_PROGRESS_DIALOG"));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.5);
        fix.setLongitude(13.25);
        fix.setTime(System.currentTimeMillis());
        // Delivering a fix through the shadow closes the dialog once settle runs the posted
        // callbacks.
        shadowOf(manager).simulateLocation(fix);
        settle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("TAG_LOCATION_PROGRESS_DIALOG"));

        main.saveScan(false, "L1", new ArrayList<>());
        awaitUploads();
        String[] scan = scans().get(0);
        // The stored latitude and longitude match the simulated fix within 1e-9.
        assertEquals(52.5, Double.parseDouble(scan[3]), 1e-9);
        assertEquals(13.25, Double.parseDouble(scan[4]), 1e-9);
        // barcode, then latitude and longitude (no custom columns)
        assertEquals(Arrays.asList("L1", scan[3], scan[4]), server.rows("book1", "Log").get(0));
    }

    @Test
    public void withLocationOnButNoProviderTheNoLocationDialogShowsAndScansSaveWithoutFix() throws Exception {
        LocationManager manager = locationOn();
        // Location services off makes MainActivity show the no-location dialog rather than wait
        // for a fix.
        shadowOf(manager).setLocationEnabled(false);

        MainActivity main = startMain();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("TAG_NO_LOCATION_DIALOG"));
        main.saveScan(false, "L2", new ArrayList<>());
        awaitUploads();
        String[] scan = scans().get(0);
        assertEquals(String.valueOf(ScanInfo.UPLOAD_SUCCESS), scan[1]);
        // The scan still uploads; with no fix, its latitude stays null.
        assertNull(scan[3]);
    }

    @Test
    public void freshStartDeletesOnlyScansOlderThanTheLimit() throws Exception {
        // Keep scans for 3 days.
        prefs.edit().putString(key(R.string.pref_del_key), "3").apply();
        long day = 24L * 60 * 60 * 1000;
        long now = System.currentTimeMillis();
        // Scans aged 10, 4, 1 and 0 days are named "age10", "age4", "age1" and "age0"; with a
        // 3-day limit only "age1" and "age0" should remain.
        for (long age : new long[] {10 * day, 4 * day, day, 0}) {
            ScanInfo scan = new ScanInfo("age" + age / day, now - age, true);
            scan.setColVals(new ArrayList<>());
            // Inserted through the same operation the app uses, each on the executor, and each
            // waited for before the next.
            BackgroundTask.EXECUTOR.submit(() -> new InsertScanOperation(new ConfigHolder(app), scan).run()).get();
        }
        startMain();
        // The clean-up runs 2 s after a fresh start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Runs what the clean-up posted back, including the toast.
        settle();

        List<String[]> left = scans();
        assertEquals(2, left.size());
        assertEquals("age1", left.get(0)[0]);
        assertEquals("age0", left.get(1)[0]);
        assertEquals(key(R.string.clean_app_data_toast), ShadowToast.getTextOfLatestToast());
    }
}
