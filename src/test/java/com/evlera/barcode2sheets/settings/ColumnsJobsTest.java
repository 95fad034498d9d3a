/*
 * Robolectric tests drive the column screens (column order, custom column list, the add/edit form)
 * and the settings export and import, then check the results in Room, in shared preferences and in
 * the rows the Sheets test server records. Database reads and writes go through
 * BackgroundTask.EXECUTOR and block on get(), so they stay off the main thread while the test
 * still waits for them. Because the looper is paused, each UI step is followed by settle(),
 * waitFor() or idling the main looper before anything is asserted. RecyclerView rows only exist
 * after a layout pass, so every row lookup first lays the list out at a fixed 480x2000 size.
 * tearDown undoes the system properties that signInWithSheet sets and closes the database.
 */
package com.evlera.barcode2sheets.settings;

import static com.evlera.barcode2sheets.AppTestSupport.closeDatabase;
import static com.evlera.barcode2sheets.AppTestSupport.closeWork;
import static com.evlera.barcode2sheets.AppTestSupport.holdBackgroundTasks;
import static com.evlera.barcode2sheets.AppTestSupport.runWorkNow;
import static com.evlera.barcode2sheets.AppTestSupport.settle;
import static com.evlera.barcode2sheets.AppTestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.db.dao.SettingDao;
import app.input.DropdownInputDialog;
import app.task.BackgroundTask;
import app.zalnerel.DropdownAction;
import app.zalnerel.EntryViewHolder;
import app.zalnerel.ManualInputDialogFragment;
import app.zalnerel.TextAction;

import com.evlera.barcode2sheets.MainActivity;
import com.evlera.barcode2sheets.R;
import com.evlera.barcode2sheets.room.entities.ColSetting;
import com.evlera.barcode2sheets.room.entities.ScanInfo;
import com.evlera.barcode2sheets.room.entities.SheetInfo;
import com.evlera.barcode2sheets.room.roomdb.DatabaseClient;
import com.evlera.barcode2sheets.settings.colorder.ColOrderActivity;
import com.evlera.barcode2sheets.settings.customcol.CustomColActivity;
import com.evlera.barcode2sheets.settings.editcol.AddColActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.SignInStandInActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import sheets.SheetsWriter;
import sheetsserver.SheetsStandInServer;
import sync.SheetsUploadTask;

/** Column order, custom columns, add/edit of a column, export/import of settings. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ColumnsJobsTest {
    /**
     * Shared by every helper; preference keys are resolved against this application's resources.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The default preference file, which the tests write to set app options and read to check what
     * the screens saved.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * Clears the sign-in email and the Sheets root URL set by signInWithSheet, then closes the
     * database; the export test also calls this part way through so it can delete the database
     * file and rebuild from an empty state.
     */
    @After
    public void tearDown() {
        System.clearProperty("standin.signin.email");
        System.clearProperty(SheetsWriter.ROOT_URL_PROPERTY);
        closeDatabase();
    }

    /**
     * Preference keys are string resources, so a test writes and reads the same key the app
     * resolves.
     */
    private String key(int id) {
        return app.getString(id);
    }

    /**
     * Runs the DAO query on the background executor and waits for it; the tests index the list as
     * if it were in slot order, where index 0 is the column in slot 1.
     */
    private List<ColSetting> columns() throws Exception {
        return BackgroundTask.EXECUTOR.submit(() -> DatabaseClient.getInstance(app).colSettingDao().getAllSettings()).get();
    }

    /** The row view at position (laid out first), or its child with the given id. */
    private static View row(RecyclerView list, int position, int id) {
        // The list is measured and laid out again on every call, so rows bound after the last
        // change have view holders; a position that falls outside the 2000 px height gets no
        // holder, and the itemView access then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // An id of 0 returns the whole row, which is what the tap and swipe helpers need.
        return id == 0 ? row : row.findViewById(id);
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position, id)).getText().toString();
    }

    /**
     * Idling afterwards lets the work posted by the button's listener run before the caller
     * asserts anything.
     */
    private static void clickPositive(DialogFragment dialog) {
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens AddColActivity for id (0 = new) and fills type (0 = keep), name and required. */
    private AddColActivity editColumn(long id, int action, String name, boolean required) throws Exception {
        // A KEY_ID of 0 opens the form for a new column; the activity loads any existing column in
        // the background, and settle() waits for that load to finish before the fields are filled
        // in.
        Intent intent = new Intent(app, AddColActivity.class).putExtra("KEY_ID", id);
        AddColActivity add = Robolectric.buildActivity(AddColActivity.class, intent).setup().get();
        settle();
        if (action != 0) {
            // Finds the spinner position by binary search, which only works because
            // ColSetting.ACTIONS is sorted; an action missing from the array gives a negative
            // index.
            add.typeSpinner.setSelection(Arrays.binarySearch(ColSetting.ACTIONS, action));
        }
        add.nameInput.setText(name);
        add.requiredSwitch.setChecked(required);
        return add;
    }

    /**
     * settle() lets the background save run and the activity's finish happen before the caller
     * checks isFinishing().
     */
    private static void save(AddColActivity add) throws Exception {
        add.findViewById(R.id.save_column).performClick();
        settle();
    }

    /** Signs tester@example.com in and points the app at sheet1/Scans on the server; the edit is left to apply. */
    private SharedPreferences.Editor signInWithSheet(SheetsStandInServer server) {
        // Builds the whole sign-in path: the spreadsheet and tab exist on the server, SheetsWriter
        // sends requests to the server's root URL, and SignInStandInActivity reads the email from
        // the system property when setup() runs it. The editor is returned before apply() so
        // callers can add their own preferences and commit everything in one step.
        server.addSpreadsheet("sheet1", "Scans");
        System.setProperty(SheetsWriter.ROOT_URL_PROPERTY, server.rootUrl());
        System.setProperty("standin.signin.email", "tester@example.com");
        Robolectric.buildActivity(SignInStandInActivity.class, GoogleSignIn.getSignInIntent(app)).setup();
        return prefs.edit().putString(key(R.string.key_sheet_id), "sheet1").putString(key(R.string.key_sheet_name), "Scans");
    }

    @Test
    public void newColumnOrderIsSavedAndUsedByTheNextUpload() throws Exception {
        // The server is started on port 0, and signInWithSheet then points SheetsWriter at
        // whatever rootUrl() reports.
        SheetsStandInServer server = new SheetsStandInServer(0).start();
        try {
            // Turns on the user column so it shows up in the column order list and can be dragged.
            signInWithSheet(server).putBoolean(key(R.string.key_include_user), true).apply();

            ColOrderActivity order = Robolectric.buildActivity(ColOrderActivity.class).setup().get();
            RecyclerView list = order.findViewById(R.id.list);
            // The first row's title is compared with a string that is looked up by its raw
            // resource id.
            assertEquals(app.getString(2131886549), text(list, 0, 2131296920));
            // Drag "user" to the top, then "customdata" above "barcode".
            order.adapter.onItemMove(3, 0);
            // The second move acts on the list as the first move left it, so "customdata" is at
            // index 3 at this point and ends up at index 2, just above "barcode".
            order.adapter.onItemMove(3, 2);
            // The order is stored as column names joined with underscores, and it is written as
            // soon as the adapter moves an item, with no save step.
            assertEquals("user_timestamp_customdata_barcode_location", prefs.getString(key(R.string.settings_key_column_order), null));

            ScanInfo scan = new ScanInfo("0042", 1000L, true, false);
            scan.setColVals(new ArrayList<>(Arrays.asList("red", "5")));
            // Calls doInBackground directly on the executor instead of starting the task, so the
            // upload runs synchronously and its success flag can be asserted.
            assertTrue(BackgroundTask.EXECUTOR.submit(() -> new SheetsUploadTask(app).doInBackground(scan).success).get());
            // The uploaded row follows the saved order: user email, then the two custom values,
            // then the barcode, which is written with a leading apostrophe; no cells appear for
            // timestamp or location.
            assertEquals(Arrays.asList(Arrays.asList("tester@example.com", "red", "5", "'0042")), server.rows("sheet1", "Scans"));
        } finally {
            // Stopping in finally releases the server even when an assertion fails.
            server.stop();
        }
    }

    @Test
    public void columnsAreAddedListedEditedReorderedAndShownInManualEntry() throws Exception {
        // Empty list: the add row opens AddColActivity for a new column.
        CustomColActivity custom = Robolectric.buildActivity(CustomColActivity.class).setup().get();
        RecyclerView list = custom.findViewById(R.id.list);
        // The list loads from the database in the background; with no columns saved, its only item
        // is the add row.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0, 0).performClick();
        Intent next = shadowOf(custom).getNextStartedActivity();
        assertEquals(AddColActivity.class.getName(), next.getComponent().getClassName());
        // The add row always asks for a new column, so KEY_ID must be 0 and not the -1 used as the
        // fallback here.
        assertEquals(0L, next.getLongExtra("KEY_ID", -1));

        // Dropdown column: three items typed in the item dialog, "green" made default, "blue" dragged first.
        AddColActivity add = editColumn(0, ColSetting.ACTION_DROPDOWN, "Color", false);
        RecyclerView dropdowns = add.findViewById(R.id.dropdowns);
        row(dropdowns, 0, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DropdownInputDialog input = (DropdownInputDialog) add.getSupportFragmentManager().findFragmentByTag("TAG_DROPDOWN_INPUT");
        // The item dialog splits the text on newlines and drops the blank line, giving three items
        // instead of four.
        input.input.setText("red\n\ngreen\nblue");
        clickPositive(input);
        assertEquals(Arrays.asList("red", "green", "blue"), add.setting.getDropdowns());
        // Position 1 is "green" at this point, so green becomes the default before the reorder;
        // the default is later shown to follow the item and not the position.
        row(dropdowns, 1, R.id.set_default).performClick();
        // The long press on the handle has to be consumed (return true) for a drag to start.
        assertTrue(row(dropdowns, 2, R.id.drag_handle).performLongClick());
        // Moving index 2 to 0 turns red, green, blue into blue, red, green, which is the order
        // checked after saving.
        add.dropdownAdapter.onItemMove(2, 0);
        save(add);
        // A valid save finishes the activity; the invalid-field test checks the opposite case.
        assertTrue(add.isFinishing());
        // Required text column.
        save(editColumn(0, ColSetting.ACTION_TEXT, "Note", true));

        // Listed by slot with their types; a tap opens the column for editing.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Position 1 is the text column because the dropdown column was saved first and took slot
        // 1.
        assertEquals("Note", text(list, 1, R.id.item_title));
        // The subtitle shows the column type, compared with a string looked up by its raw resource
        // id.
        assertEquals(app.getString(2131886548), text(list, 1, R.id.item_subtitle));
        row(list, 1, 0).performClick();
        // Reads the id from the database so the intent extra can be matched against the real row.
        long noteId = columns().get(1).getId();
        assertEquals(noteId, shadowOf(custom).getNextStartedActivity().getLongExtra("KEY_ID", 0));
        // Save tapped while the column is still loading does nothing; the form then loads as usual.
        CountDownLatch busy = holdBackgroundTasks();
        Intent edit = new Intent(app, AddColActivity.class).putExtra("KEY_ID", noteId);
        AddColActivity loading;
        try {
            loading = Robolectric.buildActivity(AddColActivity.class, edit).setup().get();
            loading.findViewById(R.id.save_column).performClick();
        } finally {
            // The latch is released in finally so the executor is never left blocked for later
            // steps or tests.
            busy.countDown();
        }
        settle();
        // The early save tap must not finish the activity; once the load completes, the loaded
        // name appears in the form.
        assertFalse(loading.isFinishing());
        assertEquals("Note", loading.nameInput.getText().toString());
        // Action 0 leaves the loaded type alone, and the next line shows the spinner still set to
        // text.
        add = editColumn(noteId, 0, "Remark", true);
        assertEquals(ColSetting.ACTION_TEXT, ColSetting.ACTIONS[add.typeSpinner.getSelection()]);
        save(add);
        // The list refreshes from the database after the save, so the test waits for the new title
        // instead of reading it at once.
        waitFor(() -> text(list, 1, R.id.item_title).equals("Remark"));

        // Dragging the text column above the dropdown saves the new slots.
        assertTrue(row(list, 1, R.id.drag_handle).performLongClick());
        // The database slots are only checked after onDragEnd and settle(), which is where the new
        // order is expected to be written.
        custom.adapter.onItemMove(1, 0);
        custom.adapter.onDragEnd();
        settle();
        List<ColSetting> saved = columns();
        assertEquals("Remark", saved.get(0).getName());
        // The dropdown column keeps its dragged item order and its default when it moves to slot
        // 2.
        assertEquals(Arrays.asList("blue", "red", "green"), saved.get(1).getDropdowns());
        assertEquals("green", saved.get(1).getDefOption());
        assertEquals("Remark", text(list, 0, R.id.item_title));

        // The manual entry dialog: barcode row, then the columns in that order.
        prefs.edit().putBoolean(key(R.string.key_setup_done), true).apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // A null barcode opens the dialog with no barcode prefilled.
        main.showManualInput(null);
        settle();
        List<?> entries = ((ManualInputDialogFragment) main.getSupportFragmentManager().findFragmentByTag("TAG_MANUAL_INPUT_DIALOG")).adapter.entries;
        // Three entries: the barcode row, then one entry per column in slot order.
        assertEquals(3, entries.size());
        TextAction remark = (TextAction) entries.get(1);
        assertEquals("Remark", remark.label);
        assertTrue(remark.required);
        DropdownAction color = (DropdownAction) entries.get(2);
        assertEquals(Arrays.asList("blue", "red", "green"), color.options);
        assertEquals("green", color.value);
    }

    /** Drags the row at position sideways across the list with one finger, then lets any animation end. */
    private static void swipe(RecyclerView list, int position) {
        // The touch sequence has one down event at x = 10, 23 move events from x = 30 to 470 in 20
        // px steps whose times grow with x, and an up event at x = 470 after 500 ms, all at the
        // row's vertical centre. Idling the looper for one second lets any swipe or settle
        // animation finish.
        View row = row(list, position, 0);
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int x = 30; x <= 470; x += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 470, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void swipingACustomColumnAwayDeletesItAndOnlyThoseRowsSwipe() throws Exception {
        SheetsStandInServer server = new SheetsStandInServer(0).start();
        try {
            signInWithSheet(server).putBoolean(key(R.string.key_setup_done), true).apply();
            // Work is run right away once the sign-in preferences are applied, before the columns
            // are added.
            runWorkNow(app);
            for (String name : new String[] {"Lot", "Bin", "Qty"}) {
                // Three text columns take slots 1 to 3 in order: Lot, Bin, Qty.
                save(editColumn(0, ColSetting.ACTION_TEXT, name, false));
            }
            CustomColActivity custom = Robolectric.buildActivity(CustomColActivity.class).setup().get();
            RecyclerView list = custom.findViewById(R.id.list);
            // Four items: the three columns and the add row.
            waitFor(() -> list.getAdapter().getItemCount() == 4);
            // Position 1 is Bin.
            swipe(list, 1);
            List<ColSetting> left = columns();
            // After Bin is deleted, the remaining columns are renumbered to slots 1 and 2, so Qty
            // moves down from slot 3 and no gap is left.
            assertEquals(Arrays.asList("Lot", 1, "Qty", 2), Arrays.asList(left.get(0).getName(), left.get(0).getSlot(), left.get(1).getName(), left.get(1).getSlot()));
            // The list reloads, dropping to the two columns plus the add row, with Qty now at
            // position 1.
            waitFor(() -> list.getAdapter().getItemCount() == 3 && text(list, 1, R.id.item_title).equals("Qty"));

            // Column order rows and dropdown items stay where they are.
            RecyclerView order = Robolectric.buildActivity(ColOrderActivity.class).setup().get().findViewById(R.id.list);
            // The row count is recorded so it can be compared after the swipe, which must not
            // remove anything from the order list.
            int orderRows = order.getAdapter().getItemCount();
            swipe(order, 1);
            assertEquals(orderRows, order.getAdapter().getItemCount());
            AddColActivity add = editColumn(0, ColSetting.ACTION_DROPDOWN, "Color", false);
            // The items are set directly on the adapter, so this swipe tests only the dropdown
            // list and not the item dialog.
            add.dropdownAdapter.setItems(Arrays.asList("red", "blue"));
            swipe(add.findViewById(R.id.dropdowns), 0);
            assertEquals(Arrays.asList("red", "blue"), add.dropdownAdapter.items);

            // The manual entry shows the two columns left, and the upload puts their values in the next cells.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            settle();
            main.showManualInput("0042");
            settle();
            ManualInputDialogFragment dialog = (ManualInputDialogFragment) main.getSupportFragmentManager().findFragmentByTag("TAG_MANUAL_INPUT_DIALOG");
            // The barcode entry plus Lot and Qty; the deleted column has no entry.
            assertEquals(3, dialog.adapter.entries.size());
            assertEquals("Qty", ((TextAction) dialog.adapter.entries.get(2)).label);
            View root = dialog.getDialog().getWindow().getDecorView();
            RecyclerView inputs = root.findViewById(R.id.input_list);
            ((EntryViewHolder) inputs.findViewHolderForAdapterPosition(1)).inputEdit.setText("L-1");
            ((EntryViewHolder) inputs.findViewHolderForAdapterPosition(2)).inputEdit.setText("7");
            root.findViewById(R.id.input_save).performClick();
            waitFor(() -> server.rows("sheet1", "Scans").size() == 1);
            // The custom values fill the cells right after the barcode, so the deleted column
            // leaves no empty cell.
            assertEquals(Arrays.asList("'0042", "L-1", "7"), server.rows("sheet1", "Scans").get(0).subList(0, 3));
        } finally {
            // Work is closed before the server stops, so no queued upload is left trying to reach
            // it.
            closeWork();
            server.stop();
        }
    }

    @Test
    public void invalidFieldsShowErrorsAndDropdownWithoutItemsIsNotSaved() throws Exception {
        AddColActivity add = editColumn(0, ColSetting.ACTION_DATE, "When", false);
        // A name made only of spaces counts as empty, and the error appears while typing, before
        // any save.
        add.nameInput.setText("   ");
        assertEquals(app.getString(R.string.error_empty), add.nameLayout.getError().toString());
        // This date pattern is rejected while it is being typed.
        add.dateFormatInput.setText("yyyy-QQ");
        assertEquals(app.getString(R.string.error_pattern), add.dateFormatLayout.getError().toString());
        save(add);
        // With errors showing, save leaves the activity open.
        assertFalse(add.isFinishing());

        add.nameInput.setText("Size");
        // A valid name clears its error straight away.
        assertNull(add.nameLayout.getError());
        // Switching to the dropdown type with no items added yet.
        add.typeSpinner.setSelection(Arrays.binarySearch(ColSetting.ACTIONS, ColSetting.ACTION_DROPDOWN));
        save(add);
        assertFalse(add.isFinishing());
        assertNotNull(add.getSupportFragmentManager().findFragmentByTag(""));
        // The refused dropdown save wrote nothing to the database.
        assertTrue(columns().isEmpty());
    }

    @Test
    public void addingIsRefusedAtTwentyColumns() throws Exception {
        // Twenty default columns are inserted straight through the DAO, bypassing the form.
        ColSetting[] twenty = new ColSetting[20];
        for (int i = 0; i < 20; i++) {
            twenty[i] = ColSetting.newColSetting();
        }
        BackgroundTask.EXECUTOR.submit(() -> SettingDao.insertSettings(DatabaseClient.getInstance(app).colSettingDao(), twenty)).get();
        CustomColActivity custom = Robolectric.buildActivity(CustomColActivity.class).setup().get();
        // At twenty columns the list shows exactly twenty rows, so there is no add row; with no
        // columns the list showed the add row alone.
        waitFor(() -> ((RecyclerView) custom.findViewById(R.id.list)).getAdapter().getItemCount() == 20);
        // The menu handler returns false, starts no activity and shows a toast naming the limit of
        // 20.
        assertFalse(custom.onOptionsItemSelected(new RoboMenuItem(R.id.add_column)));
        assertNull(shadowOf(custom).getNextStartedActivity());
        assertEquals(app.getString(R.string.msg_column_limit, 20), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exportedSettingsImportIntoAFreshInstall() throws Exception {
        ColSetting sizes = ColSetting.newColSetting();
        sizes.setName("Size");
        sizes.setAction(ColSetting.ACTION_DROPDOWN);
        sizes.setDropdowns(new ArrayList<>(Arrays.asList("S", "M", "L")));
        sizes.setDefOption("M");
        sizes.setAlphabeticallyOrdered(true);
        ColSetting note = ColSetting.newColSetting();
        note.setName("Note");
        note.setAction(ColSetting.ACTION_TEXT);
        note.setRequired(true);
        // The sheet row is saved along with the columns so the export also has one sheet to write.
        SheetInfo sheet = new SheetInfo("normal", "1AbC", "Scans", null, 0L);
        BackgroundTask.EXECUTOR.submit(() -> {
            SettingDao.insertSettings(DatabaseClient.getInstance(app).colSettingDao(), new ColSetting[]{sizes, note});
            return DatabaseClient.getInstance(app).sheetInfoDao().insertSheets(sheet);
        }).get();
        String order = "barcode_user_timestamp_customdata_location";
        // Setup-done is set here only so the test can check that the export leaves it out.
        prefs.edit().putBoolean(key(R.string.key_include_user), true).putInt(key(R.string.pref_code_delay), 1500)
                .putString(key(R.string.settings_key_column_order), order).putBoolean(key(R.string.key_setup_done), true).apply();

        ExportSettingsActivity export = Robolectric.buildActivity(ExportSettingsActivity.class).setup().get();
        View button = export.findViewById(R.id.exportButton);
        // The button starts disabled and is enabled once the export data is ready, so the test
        // waits for that before clicking.
        waitFor(button::isEnabled);
        button.performClick();
        // The activity that is started wraps the share intent in EXTRA_INTENT, so the share intent
        // is taken from there.
        Intent share = shadowOf(export).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The file is shared through a FileProvider URI, not a file URI, and is written as
        // settings.json in the external cache dir.
        assertEquals("com.evlera.barcode2sheets.fileprovider", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        File file = new File(export.getExternalCacheDir(), "settings.json");
        JsonObject json = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        assertTrue(json.getAsJsonObject("settings").get(key(R.string.key_include_user)).getAsBoolean());
        // Setup-done is left out of the export, so an import on another device still goes through
        // setup.
        assertFalse(json.getAsJsonObject("settings").has(key(R.string.key_setup_done)));
        assertEquals(2, json.getAsJsonArray("columns").size());
        assertEquals(1, json.getAsJsonArray("sheets").size());

        // A fresh install: no database, no preferences.
        tearDown();
        app.deleteDatabase("master");
        prefs.edit().clear().apply();
        ImportSettingsActivity importer = Robolectric.buildActivity(ImportSettingsActivity.class).setup().get();
        importer.findViewById(R.id.importButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The import asks for confirmation first, and only the positive button starts the file
        // picker.
        clickPositive((DialogFragment) importer.getSupportFragmentManager().findFragmentByTag("TAG_IMPORT_DIALOG"));
        Intent pick = shadowOf(importer).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A file URI of the exported file is returned as the picker's result.
        shadowOf(importer).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        settle();

        // A successful import starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(importer).getNextStartedActivity().getComponent().getClassName());
        assertTrue(prefs.getBoolean(key(R.string.key_include_user), false));
        assertEquals(1500, prefs.getInt(key(R.string.pref_code_delay), 0));
        assertEquals(order, prefs.getString(key(R.string.settings_key_column_order), null));
        List<ColSetting> imported = columns();
        assertEquals(2, imported.size());
        assertEquals(Arrays.asList("S", "M", "L"), imported.get(0).getDropdowns());
        assertEquals("M", imported.get(0).getDefOption());
        assertTrue(imported.get(0).isAlphabeticallyOrdered());
        // Fields that were never set come back with their defaults, so required stays false for
        // the dropdown and alphabetical ordering stays false for the text column.
        assertFalse(imported.get(0).isRequired());
        assertEquals("Note", imported.get(1).getName());
        assertTrue(imported.get(1).isRequired());
        assertFalse(imported.get(1).isAlphabeticallyOrdered());
        // Reads the sheets table with a raw query to check that both sheet id and sheet name were
        // imported.
        Cursor rows = DatabaseClient.getInstance(app).getOpenHelper().getReadableDatabase().query("SELECT sheetId, sheetName FROM SheetInfo");
        assertTrue(rows.moveToFirst());
        assertEquals("1AbC", rows.getString(0));
        assertEquals("Scans", rows.getString(1));
        rows.close();
    }

    @Test
    public void fileWithoutSheetsShowsImportErrorAndChangesNothing() throws Exception {
        File file = new File(app.getCacheDir(), "partial.json");
        // The file has settings and an empty column list but no "sheets" entry.
        Files.write(file.toPath(), ("{\"settings\":{\"" + key(R.string.key_include_user) + "\":true},\"columns\":[]}").getBytes(StandardCharsets.UTF_8));
        ImportSettingsActivity importer = Robolectric.buildActivity(ImportSettingsActivity.class).setup().get();
        // Calls onActivityResult directly with the file URI, skipping the confirmation dialog and
        // the picker.
        importer.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        settle();
        // The missing section shows the import error dialog, and MainActivity is not started.
        assertNotNull(importer.getSupportFragmentManager().findFragmentByTag("ImportErrorDialog"));
        assertNull(shadowOf(importer).getNextStartedActivity());
        // Even the valid setting in the file is not written, so a failed import changes no
        // preferences.
        assertFalse(prefs.contains(key(R.string.key_include_user)));
    }
}
