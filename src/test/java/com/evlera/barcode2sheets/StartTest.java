/*
 * Drives the app's launch flow under Robolectric with a paused main looper: an activity is built,
 * settle lets background tasks finish and runs what they posted, and the next activity it started
 * is read from its shadow. A system property supplies the account that the sign-in activity
 * reports, so signedInSetup can take SetupActivity through sign-in and a RESULT_OK. The tests then
 * check the SharedPreferences and database rows written by Save or by the settings migration.
 * tearDown clears the property and closes the database singleton, so each test starts with no
 * account and opens the database anew.
 */
package com.evlera.barcode2sheets;

import static com.evlera.barcode2sheets.AppTestSupport.closeDatabase;
import static com.evlera.barcode2sheets.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;

import androidx.preference.PreferenceManager;

import app.task.BackgroundTask;

import com.evlera.barcode2sheets.room.entities.ColSetting;
import com.evlera.barcode2sheets.room.roomdb.DatabaseClient;
import com.evlera.barcode2sheets.setup.SetupActivity;
import com.google.android.gms.auth.api.signin.SignInStandInActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** Start, first-run setup and the migration of old settings, from SplashActivity as the app starts. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartTest {
    /**
     * The Robolectric application of the running test; it is fetched again in every setUp.
     */
    private Application app;
    /**
     * Default shared preferences, the same store SplashActivity and SetupActivity read and write.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Read as the signed-in account's email; saveWithoutSignInShowsError clears it to get a
        // sign-in that yields no account.
        System.setProperty("standin.signin.email", "tester@example.com");
    }

    @After
    public void tearDown() {
        System.clearProperty("standin.signin.email");
        // The database singleton would outlive this test's application and its files.
        closeDatabase();
    }

    /**
     * Preference keys are string resources, so the tests look them up the same way the app does
     * rather than hard-coding them.
     */
    private String key(int id) {
        return app.getString(id);
    }

    /** Lets queued background tasks finish, then runs what they posted to the main thread. */
    private Intent start(Class<? extends Activity> type) throws Exception {
        // setup() runs create, start and resume, but with the looper paused, work those steps post
        // stays queued until settle.
        Activity activity = Robolectric.buildActivity(type).setup().get();
        settle();
        // Returns the oldest start intent the activity recorded, or null if it started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The intent may be the one SplashActivity produced, or null when a test builds setup
     * directly.
     */
    private SetupActivity signedInSetup(Intent intent) {
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class, intent).setup().get();
        // Runs what onCreate posted, so the sign-in button is in its initial state before it is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        setup.onClick(setup.signInButton);
        Intent signIn = shadowOf(setup).getNextStartedActivity();
        assertEquals(SignInStandInActivity.class.getName(), signIn.getComponent().getClassName());
        // The sign-in activity is run through its lifecycle with the same intent before its result
        // is returned to setup.
        Robolectric.buildActivity(SignInStandInActivity.class, signIn).setup();
        // Delivers RESULT_OK for that exact intent to setup, which then shows the account button
        // instead of sign-in.
        shadowOf(setup).receiveResult(signIn, Activity.RESULT_OK, null);
        return setup;
    }

    /**
     * Writes straight into the settings fragment's fields; the third argument goes to formatEdit,
     * whose errors appear on formatLayout.
     */
    private static void fill(SetupActivity setup, String id, String name, String column) {
        setup.settingsFragment.idEdit.setText(id);
        setup.settingsFragment.nameEdit.setText(name);
        setup.settingsFragment.formatEdit.setText(column);
    }

    @Test
    public void firstRunGoesThroughSetupToMainAndNextStartSkipsSetup() throws Exception {
        // On a first run there is no setup_done flag, so SplashActivity sends the user to
        // SetupActivity.
        Intent next = start(SplashActivity.class);
        assertEquals(SetupActivity.class.getName(), next.getComponent().getClassName());

        SetupActivity setup = signedInSetup(next);
        assertEquals(View.VISIBLE, setup.accountButton.getVisibility());
        assertEquals(View.GONE, setup.signInButton.getVisibility());
        // The account button shows the email set through the system property in setUp.
        assertEquals("tester@example.com", setup.accountButton.getText().toString());

        fill(setup, "1AbCdEf", "Scans", "B");
        // Tapping the checked name format again leaves it checked, so Save has a format to save.
        setup.findViewById(R.id.btn_format_plain).performClick();
        assertEquals(R.id.btn_format_plain, setup.settingsFragment.toggleGroup.getCheckedButtonId());
        // Save writes preferences and the SheetInfo row in the background, so settle must run
        // before anything is checked.
        setup.onClick(setup.findViewById(R.id.btn_save));
        settle();

        // A successful Save opens MainActivity and finishes setup, so the back button cannot
        // return to it.
        assertEquals(MainActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
        assertTrue(setup.isFinishing());
        assertTrue(prefs.getBoolean(key(R.string.key_setup_done), false));
        assertEquals("1AbCdEf", prefs.getString(key(R.string.key_sheet_id), null));
        assertEquals("B", prefs.getString(key(R.string.key_start_column), null));
        // Reads the row through the open helper with raw SQL, bypassing the DAOs.
        Cursor rows = DatabaseClient.getInstance(app).getOpenHelper().getReadableDatabase()
                .query("SELECT sheetId, sheetName FROM SheetInfo");
        assertTrue(rows.moveToFirst());
        assertEquals("1AbCdEf", rows.getString(0));
        assertEquals("Scans", rows.getString(1));
        rows.close();

        // The next start skips setup.
        next = start(SplashActivity.class);
        // setup_done now persists in preferences, so SplashActivity goes straight to MainActivity.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void invalidInputShowsErrorsAndSavesNothing() throws Exception {
        SetupActivity setup = signedInSetup(null);
        // The id is a full spreadsheet address rather than a bare id, and the column "a1" is
        // rejected; the assertions expect both errors to show together.
        fill(setup, "https://docs.google.com/spreadsheets/d/x/edit", "Scans", "a1");
        setup.onClick(setup.findViewById(R.id.btn_save));
        settle();

        assertNotNull(setup.settingsFragment.formatLayout.getError());
        assertNotNull(setup.settingsFragment.idLayout.getError());
        // Validation stops Save before any navigation or preference write.
        assertNull(shadowOf(setup).getNextStartedActivity());
        assertFalse(prefs.getBoolean(key(R.string.key_setup_done), false));
        assertFalse(prefs.contains(key(R.string.key_sheet_id)));
    }

    @Test
    public void saveWithoutSignInShowsError() throws Exception {
        // Cleared before SetupActivity is built, so the sign-in button stays visible and no
        // account is known.
        System.clearProperty("standin.signin.email");
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, setup.signInButton.getVisibility());
        fill(setup, "1AbCdEf", "Scans", "B");
        // No settle is needed: the missing sign-in is reported at once through errorText.
        setup.onClick(setup.findViewById(R.id.btn_save));

        assertEquals(View.VISIBLE, setup.errorText.getVisibility());
        assertNull(shadowOf(setup).getNextStartedActivity());
    }

    @Test
    public void version22SettingsMigrateToColumnsThenMainOpens() throws Exception {
        // Seeds preferences as version 22 left them: per-slot keys are format strings taking the
        // slot number, slot 1 as a required vin column named Chassis, slot 2 as details with one
        // dropdown value, plus the old system-column sequence key.
        prefs.edit()
                .putBoolean(key(R.string.key_setup_done), true)
                .putInt(key(R.string.key_last_version), 22)
                .putString(app.getString(R.string.key_pref_col1_setASColumn, 1), app.getString(R.string.vin))
                .putString(app.getString(R.string.key_pref_col1_name, 1), "Chassis")
                .putBoolean(app.getString(R.string.key_pref_col1_required, 1), true)
                .putString(app.getString(R.string.key_pref_col1_setASColumn, 2), app.getString(R.string.details))
                .putStringSet(app.getString(R.string.key_pref_col1_values, 2), new HashSet<>(Arrays.asList("ok")))
                .putString(key(R.string.key_pref_sys_col_seq), "seq3")
                .apply();

        Intent next = start(SplashActivity.class);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The migration records the current version, 68, so it will not run again.
        assertEquals(68, prefs.getInt(key(R.string.key_last_version), 0));
        // The old sequence key is replaced by a bundle of system-column names in a fixed order.
        assertEquals("customdata_timestamp_barcode_user_location", prefs.getString(key(R.string.key_pref_sys_col_bundle), null));
        assertFalse(prefs.contains(key(R.string.key_pref_sys_col_seq)));
        // Room rejects queries on the main thread, so the DAO call is submitted to the app's
        // executor and get() blocks until it returns.
        ArrayList<ColSetting> columns = BackgroundTask.EXECUTOR.submit(() -> DatabaseClient.getInstance(app).colSettingDao().getAllSettings()).get();
        // Three rows come back although only slots 1 and 2 were set.
        assertEquals(3, columns.size());
        ColSetting first = columns.get(0);
        assertEquals(1, first.getSlot());
        assertEquals("Chassis", first.getName());
        // Slot 1's vin setting becomes action 2 and slot 2's details becomes action 4, as asserted
        // here.
        assertEquals(2, first.getAction());
        assertTrue(first.isRequired());
        assertEquals(Arrays.asList("ok"), columns.get(1).getDropdowns());
        assertEquals(4, columns.get(1).getAction());
        // An unset column keeps the "not used" action and the numbered title.
        assertEquals(1, columns.get(2).getAction());
        assertEquals(app.getString(R.string.pref_title_column_name, 3), columns.get(2).getName());
    }
}
