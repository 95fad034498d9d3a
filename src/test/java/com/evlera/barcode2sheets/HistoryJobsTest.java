/*
 * Drives HistoryActivity and its ExportFragment against the real database and, for uploads, a
 * local sheets server, with the default zone set to New York so day headers follow local time.
 * Each test stores scans with open, which inserts them in the given order and waits until the list
 * has rows. Later steps repeat the same pattern: act, then poll with waitFor while flushing the
 * background executor and the main looper. Rows are read by laying out the list at a fixed size,
 * stored scans come back as id:uploadStatus strings, and upload settings go through preferences
 * and a system property that tearDown clears.
 */
package com.evlera.barcode2sheets;

import static com.evlera.barcode2sheets.AppTestSupport.closeDatabase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.task.BackgroundTask;

import com.evlera.barcode2sheets.history.HistoryActivity;
import com.evlera.barcode2sheets.room.entities.ColSetting;
import com.evlera.barcode2sheets.room.entities.ScanInfo;
import com.evlera.barcode2sheets.room.roomdb.DatabaseClient;

import export.ExportClickListener;
import export.ExportFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import sheetsserver.SheetsStandInServer;

/** The history screen (drawer "history") lists, filters, selects, copies, deletes, exports and re-uploads scans. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HistoryJobsTest {
    // 2024-03-04 10:00, 2024-03-04 23:30 (already 03-05 in UTC) and 2024-03-05 09:00 in New York.
    private static final long A = 1709564400000L, B = 1709613000000L, C = 1709647200000L;
    private Application app;
    private TimeZone zone;
    private HistoryActivity activity;
    private ExportFragment fragment;
    /**
     * Started only by uploadSetUp, so tearDown stops it only when it is set.
     */
    private SheetsStandInServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        zone = TimeZone.getDefault();
        // The day headers and times asserted below depend on this zone; tearDown restores the
        // previous one.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        // Robolectric keeps public directories outside its external storage root; on a device Downloads lies inside it.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // FileProvider keeps its roots from an earlier test's storage directory.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // The cache field is private and static, so it is reached by reflection; clearing it makes
        // the next lookup build its roots again from the current storage directory.
        cache.setAccessible(true);
        ((java.util.Map) cache.get(null)).clear();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        // Clears the server address uploadSetUp sets, so later tests no longer point at the
        // stopped server.
        System.clearProperty("barcode2sheets.sheets.rootUrl");
        if (server != null) {
            server.stop();
        }
        closeDatabase();
    }

    private static ScanInfo scan(String barcode, long time, int status, String... colVals) {
        // The values are copied into an ArrayList because Arrays.asList has a fixed size.
        ScanInfo scan = new ScanInfo(barcode, time, false, false);
        scan.setUploadStatus(status);
        scan.setColVals(new ArrayList<>(Arrays.asList(colVals)));
        return scan;
    }

    /** Stores the scans (ids in the given order) and opens the history screen as the drawer does. */
    private void open(ScanInfo... scans) throws Exception {
        DatabaseClient db = DatabaseClient.getInstance(app);
        // Insertion runs on the background executor inside one transaction, using the DAO's
        // insertion adapter directly; ids follow argument order, so the first scan gets id 1.
        BackgroundTask.EXECUTOR.submit(() -> db.runInTransaction(() -> {
            for (ScanInfo scan : scans) {
                ((androidx.room.EntityInsertionAdapter) db.scanInfoDao().adapter).insert(scan);
            }
        })).get();
        activity = Robolectric.buildActivity(HistoryActivity.class, new Intent(app, HistoryActivity.class)).setup().get();
        fragment = activity.fragment;
        // Room delivers the list asynchronously, so this polls until a row shows; open needs at
        // least one scan that the current filter displays.
        waitFor(() -> fragment.adapter.getItemCount() > 0);
    }

    /** Runs the main looper and background work until the condition holds (at most ~10 s). */
    private static void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            BackgroundTask.EXECUTOR.submit(() -> { }).get();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // The extra idle after the loop delivers what the last round posted before the final
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /** The texts of the list rows as the screen shows them. */
    private List<String> shown() {
        RecyclerView list = fragment.getView().findViewById(R.id.export_list);
        // Robolectric does not lay out views by itself, so the list is measured and laid out by
        // hand; the 4000-pixel height keeps every row of these tests attached as a child.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Headers and scan rows are both TextViews, so each child's text is read the same way.
            texts.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private View row(int position) {
        // Laying out first is needed because a view holder for an unlaid position is not found;
        // positions count headers, so with all scans shown, 1 is C-333, 3 is B-222 and 4 is A-111.
        shown();
        return ((RecyclerView) fragment.getView().findViewById(R.id.export_list)).findViewHolderForAdapterPosition(position).itemView;
    }

    private void menu(int id) {
        // Calls the action mode callback held in activityResultLauncher with the item from the
        // action mode's own menu, as a tap on it would.
        fragment.activityResultLauncher.onActionItemClicked(fragment.actionMode, fragment.actionMode.getMenu().findItem(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** id:uploadStatus of every stored scan. */
    private List<String> stored() throws Exception {
        // Runs the query as a job on the executor and waits for it; a row reads like 1:2 for id 1
        // with status 2.
        return BackgroundTask.EXECUTOR.submit(() -> {
            List<String> rows = new ArrayList<>();
            android.database.Cursor c = DatabaseClient.getInstance(app).getOpenHelper().getReadableDatabase().query("SELECT id, uploadStatus FROM ScanInfo ORDER BY id");
            while (c.moveToNext()) {
                rows.add(c.getLong(0) + ":" + c.getInt(1));
            }
            c.close();
            return rows;
        }).get();
    }

    /** Installs a viewer app for the type. */
    private void viewer(String type) throws Exception {
        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.View");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The filter matches VIEW intents with the default category and this MIME type, so such an
        // intent resolves to the viewer.
        filter.addDataType(type);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    /** The snackbar's action button, when one is shown. */
    private Button snackAction() {
        Button action = activity.findViewById(com.google.android.material.R.id.snackbar_action);
        // Returns null when no visible action exists, so waitFor can poll for the snackbar.
        return action != null && action.getVisibility() == View.VISIBLE ? action : null;
    }

    @Test
    public void scansListUnderLocalDayHeadersNewestFirstAndSwitchShowsAllOrNotUploaded() throws Exception {
        open(scan("A-111", A, 2), scan("B-222", B, 4), scan("C-333", C, 1));

        // Unchecked: only scans not uploaded yet.
        assertFalse(activity.statusSwitch.isChecked());
        assertEquals(app.getString(R.string.history_show_not_uploaded), activity.statusSwitch.getText().toString());
        // Unchecked, status 2 (shown with a check mark) is hidden, while 4 (cross mark) and 1
        // stay; B-222 at 23:30 falls under 4 Mar although in UTC it is already 5 Mar.
        assertEquals(Arrays.asList("Tue 5 Mar 2024", "09:00:00  C-333", "Mon 4 Mar 2024", "23:30:00  B-222  \u2717"), shown());

        activity.statusSwitch.setChecked(true);
        // Checked adds A-111: two day headers and three scans make five items.
        waitFor(() -> fragment.adapter.getItemCount() == 5);
        assertEquals(app.getString(R.string.history_show_all), activity.statusSwitch.getText().toString());
        assertEquals(Arrays.asList("Tue 5 Mar 2024", "09:00:00  C-333", "Mon 4 Mar 2024", "23:30:00  B-222  \u2717", "10:00:00  A-111  \u2713"), shown());
    }

    @Test
    public void selectedScansAreCopiedAndDeletedAfterConfirming() throws Exception {
        open(scan("A-111", A, 2), scan("B-222", B, 4), scan("C-333", C, 1));
        activity.statusSwitch.setChecked(true);
        waitFor(() -> fragment.adapter.getItemCount() == 5);

        // A long press starts the selection; Copy is offered for exactly one scan and copies its barcode.
        assertTrue(row(1).performLongClick());
        assertNotNull(fragment.actionMode);
        // The switch stays disabled while the selection is active.
        assertFalse(activity.statusSwitch.isEnabled());
        assertTrue(fragment.actionMode.getMenu().findItem(R.id.action_copy).isVisible());
        menu(R.id.action_copy);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("C-333", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // row(3) is B-222; with two scans selected, Copy is hidden.
        row(3).performClick();
        assertEquals("2 selected", fragment.countText.getText().toString());
        assertFalse(fragment.actionMode.getMenu().findItem(R.id.action_copy).isVisible());
        // Select all, then a tap leaves A out again.
        fragment.selectAllBox.performClick();
        assertTrue(fragment.selectAllBox.isChecked());
        // Select all counts the three scans, not the headers.
        assertEquals(3, fragment.adapter.selected.size());
        // row(4) is A-111; deselecting it also unchecks select all.
        row(4).performClick();
        assertFalse(fragment.selectAllBox.isChecked());

        menu(R.id.action_delete);
        DialogFragment confirm = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("HistoryItemFragment");
        // The confirmation gets the count of selected scans, two here, before anything is deleted.
        assertEquals(2, confirm.requireArguments().getInt("KEY_COUNT"));
        ((androidx.appcompat.app.AlertDialog) confirm.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> fragment.adapter.getItemCount() == 2);

        // Only A-111, id 1 with status 2, remains; the action mode ends and the switch is enabled
        // again.
        assertEquals(Arrays.asList("1:2"), stored());
        assertEquals(Arrays.asList("Mon 4 Mar 2024", "10:00:00  A-111  \u2713"), shown());
        assertNull(fragment.actionMode);
        assertTrue(activity.statusSwitch.isEnabled());
    }

    @Test
    public void csvExportWritesHeaderAndRowsAndOpenFiresViewIntent() throws Exception {
        ColSetting lot = ColSetting.newColSetting();
        // Slot 1 named Lot adds a column after the fixed ones; B-222 carries L7 as its value.
        lot.setSlot(1);
        lot.setName("Lot");
        BackgroundTask.EXECUTOR.submit(() -> DatabaseClient.getInstance(app).colSettingDao().insertAll(lot)).get();
        open(scan("A-111", A, 2), scan("B-222", B, 4, "L7"));
        viewer("text/csv");

        // With the switch unchecked A-111 is hidden, so row 1 is B-222 and only it is exported.
        row(1).performLongClick();
        menu(R.id.action_export);
        waitFor(() -> snackAction() != null);
        assertEquals(app.getString(R.string.open), snackAction().getText().toString());

        // The file goes into a folder under Downloads named by the app's folder setting.
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), main.FolderNameListener.getFolder(app)).listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches("ExportData_\\d{14}\\.csv"));
        List<String> lines = java.nio.file.Files.readAllLines(files[0].toPath());
        String header = String.join("\",\"", app.getString(R.string.csv_header_time), app.getString(R.string.barcode),
                app.getString(R.string.csv_header_manual), app.getString(R.string.csv_header_uploaded),
                app.getString(R.string.csv_header_upload_time), app.getString(R.string.csv_header_latitude),
                app.getString(R.string.csv_header_longitude), "Lot");
        // Every field is quoted; the time is local with milliseconds, manual and uploaded read N
        // for B-222, and the empty upload time and location come before Lot's value.
        assertEquals(Arrays.asList("\"" + header + "\"", "\"2024-03-04 23:30:00.000\",\"B-222\",\"N\",\"N\",\"\",\"\",\"\",\"L7\""), lines);

        // Open sends a content URI from the app's FileProvider authority rather than a file URI.
        snackAction().performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/csv", view.getType());
        assertEquals("content", view.getData().getScheme());
        assertEquals("com.evlera.barcode2sheets.fileprovider", view.getData().getAuthority());
        assertTrue(view.getData().getPath().endsWith("/" + files[0].getName()));
    }

    @Test
    public void openFallsBackToAnyTextViewerThenToAMessage() throws Exception {
        open(scan("A-111", A, 1));
        // The file is not written here; only the intent the listener builds is checked.
        Uri file = Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "ExportData_20240305090000.csv"));
        // With no viewer for text/csv, nothing starts and a toast explains why.
        new ExportClickListener(fragment, file, 1).onClick(null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(app.getString(R.string.error_no_csv_viewer), ShadowToast.getTextOfLatestToast());

        viewer("text/plain");
        new ExportClickListener(fragment, file, 1).onClick(null);
        assertEquals("text/*", shadowOf(activity).getNextStartedActivity().getType());
    }

    private void uploadSetUp() throws Exception {
        // Port 0 lets the server pick a free port; rootUrl then points the app's sheets requests
        // at it.
        server = new SheetsStandInServer(0).start();
        server.addSpreadsheet("book1", "Log");
        System.setProperty("barcode2sheets.sheets.rootUrl", server.rootUrl());
        // Sign-in, sheet id, tab and start column B are all stored before the screen opens.
        app.getSharedPreferences("standin_signin", 0).edit().putString("email", "tester@example.com").apply();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.key_sheet_id), "book1")
                .putString(app.getString(R.string.pref_date_main), "Log")
                .putString(app.getString(R.string.key_start_column), "B")
                .apply();
        // Only B-222, status 4, shows under the not-uploaded filter, so row 1 is that scan.
        open(scan("A-111", A, 2), scan("B-222", B, 4));
    }

    /** The selection's upload button (ExportClickListener kind 0) re-uploads the selected scans. */
    private Button reupload() {
        row(1).performLongClick();
        Button button = fragment.actionMode.getCustomView().findViewById(R.id.btn_actionmode_upload);
        button.performClick();
        // The button is disabled and the selection closed at once, before the upload finishes;
        // callers wait for the button to be enabled again.
        assertFalse(button.isEnabled());
        assertNull(fragment.actionMode);
        return button;
    }

    @Test
    public void reuploadSendsFailedScanToSheetAndMarksItUploaded() throws Exception {
        uploadSetUp();
        Button button = reupload();
        waitFor(button::isEnabled);
        // The sheet gets one row holding only the barcode, and B-222 (id 2) now has status 2 like
        // A-111.
        assertEquals(Arrays.asList(Arrays.asList("B-222")), server.rows("book1", "Log"));
        assertEquals(Arrays.asList("1:2", "2:2"), stored());
        // Uploaded now, so the not-uploaded list drops it.
        waitFor(() -> shown().isEmpty());
    }

    @Test
    public void failedReuploadMarksScanFailedAndShowsWhy() throws Exception {
        uploadSetUp();
        // A 403 answer makes the upload fail: B-222 keeps status 4, the sheet stays empty and the
        // snackbar shows the forbidden message.
        server.answerError(403);
        Button button = reupload();
        waitFor(button::isEnabled);
        assertEquals(Arrays.asList("1:2", "2:4"), stored());
        assertEquals(0, server.rows("book1", "Log").size());
        TextView message = activity.findViewById(R.id.snackbar_text);
        assertEquals(app.getString(R.string.error_upload_forbidden), message.getText().toString());
    }
}
