/*
 * Robolectric tests cover the settings screen and the screens it opens: default quantity and
 * repeat-scan preferences, the password that guards settings, sheet editing and deletion, the
 * sheet's QR codes, the licence list and the timestamp preferences. setUp marks setup as done and
 * sets the sign-in email property before every test, and tearDown clears that property, the Sheets
 * root URL, any registered camera and the database. Helpers open activities and settle, read the
 * next started intent, lay out lists before fetching row holders, drive the quantity preference's
 * edit dialog, and decode QR images with ZXing. Screens are chained by hand: the intent one
 * activity starts is used to build the next, and results are delivered back with receiveResult.
 */
package com.evlera.barcode2sheets.settings;

import static com.evlera.barcode2sheets.AppTestSupport.closeDatabase;
import static com.evlera.barcode2sheets.AppTestSupport.settle;
import static com.evlera.barcode2sheets.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.text.InputType;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;
import androidx.preference.SeekBarPreference;
import androidx.recyclerview.widget.RecyclerView;

import app.sheets.UpgradeLinkSpan;
import app.task.BackgroundTask;

import com.evlera.barcode2sheets.MainActivity;
import com.evlera.barcode2sheets.R;
import com.evlera.barcode2sheets.premium.UpgradeActivity;
import com.evlera.barcode2sheets.room.entities.ScanInfo;
import com.evlera.barcode2sheets.room.entities.SheetInfo;
import com.evlera.barcode2sheets.room.roomdb.DatabaseClient;
import com.google.android.gms.auth.api.signin.SignInStandInActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import sheetsserver.SheetsStandInServer;
import sync.SheetsUploadTask;

/** Settings, password, sheet editing, the sheet's QR codes, timestamp preferences and licences. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SettingsJobsTest {
    /**
     * Both are assigned in setUp, so every helper sees the same application and default
     * preferences.
     */
    private Application app;
    private SharedPreferences prefs;

    /**
     * Marks setup as done and sets two install-status flags, so MainActivity opens its main screen
     * in every test.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        System.setProperty("standin.signin.email", "tester@example.com");
        prefs.edit().putBoolean(key(R.string.key_setup_done), true)
                .putBoolean(key(R.string.SHARED_INSTALL_STATUS), false)
                .putBoolean(key(R.string.SHARED_SHOWED_APP), true).apply();
    }

    /**
     * The camera info is only added by the quantity test, but it is cleared after every test so
     * none is left behind for the next one.
     */
    @After
    public void tearDown() {
        System.clearProperty("standin.signin.email");
        System.clearProperty(sheets.SheetsWriter.ROOT_URL_PROPERTY);
        ShadowCamera.clearCameraInfo();
        closeDatabase();
    }

    /**
     * Formats a string resource with args; with no args it returns the key string itself.
     */
    private String key(int id, Object... args) {
        return app.getString(id, args);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * setup() runs the activity up to resumed, then settle() lets its background loads finish
     * before the test reads any views.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String opened(Activity activity) {
        return next(activity).getComponent().getClassName();
    }

    /**
     * The list is laid out at a fixed 480x2000 size so the holder exists; a position outside that
     * area gives null.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static Preference pref(PreferenceFragmentCompat fragment, int keyId) {
        return fragment.findPreference(fragment.getString(keyId));
    }

    /** Types a value into the preference's own edit dialog and presses OK. */
    private static EditText enter(SettingsActivity.SettingsFragment fragment, String value) {
        // Always opens the quantity preference's dialog, whatever value is entered, and finds it
        // by the tag the androidx preference library uses for its dialog fragments. Clicking OK
        // and then idling lets the change listener and any toast run before the caller checks the
        // result. The EditText is returned so the caller can check its input type.
        fragment.quantityPreference.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialogFragment = (DialogFragment) fragment.getParentFragmentManager()
                .findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG");
        AlertDialog dialog = (AlertDialog) dialogFragment.getDialog();
        EditText edit = dialog.findViewById(android.R.id.edit);
        edit.setText(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return edit;
    }

    private static String decode(ImageView view) throws Exception {
        // Copies the drawable's bitmap into ARGB ints, binarizes them with HybridBinarizer and
        // reads a QR code from the result; QRCodeReader throws when no code is found, which fails
        // the test.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void quantityIsCheckedAndMainReloadsSettingsOnReturn() throws Exception {
        // A back-facing camera and camera permission are in place before MainActivity is created,
        // so its scan fragment can be checked later.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = open(MainActivity.class, null);
        main.openSettings();
        ShadowActivity.IntentForResult toSettings = shadowOf(main).getNextStartedActivityForResult();
        // Settings is opened for a result with request code 3, and the same code is expected when
        // the password prompt later leads on to settings.
        assertEquals(3, toSettings.requestCode);
        SettingsActivity settings = open(SettingsActivity.class, toSettings.intent);
        SettingsActivity.SettingsFragment fragment = settings.settingsFragment;

        // A negative value is refused with a toast, and the stored preference is an empty string
        // rather than missing.
        EditText edit = enter(fragment, "-3");
        assertEquals(InputType.TYPE_CLASS_NUMBER, edit.getInputType());
        assertEquals(key(R.string.pref_max_scans_invalid), ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs.getString(key(R.string.settings_key_default_quantity), null));
        enter(fragment, "5");
        assertEquals("5", prefs.getString(key(R.string.settings_key_default_quantity), null));
        // The summary uses the quantity plural with the value 5.
        assertEquals(app.getResources().getQuantityString(R.plurals.settings_quantity_summary, 5, 5),
                fragment.quantityPreference.getSummary().toString());

        // The repeat-scan slider shows the value being set (rounded down to 200 ms).
        SeekBarPreference repeat = (SeekBarPreference) pref(fragment, R.string.settings_key_repeat_scan);
        // The change listener accepts 1500; the summary rounds it down to a multiple of 200 ms,
        // 1500 / 200 = 7 steps, which gives 1400 ms, shown as 1.4.
        assertTrue(repeat.callChangeListener(1500));
        repeat.setValue(1500);
        assertEquals(key(R.string.settings_repeat_summary, 1.4f), repeat.getSummary().toString());

        // Written straight to preferences while settings is open, to show that main picks it up
        // only through the reload on return.
        prefs.edit().putString(key(R.string.SHARED_SCAN_LIMIT), "2").apply();
        settings.finish();
        // Returning RESULT_OK to main makes it reload: the scan limit becomes 2 and the scan delay
        // 1400, from the 1500 slider value rounded down to 1400.
        shadowOf(main).receiveResult(toSettings.intent, Activity.RESULT_OK, null);
        settle();
        assertEquals(2, main.viewModel.limit.getValue());
        assertEquals(1400, main.scanFragment.delayMillis);
    }

    @Test
    public void setPasswordGuardsSettingsUntilCleared() throws Exception {
        SettingsActivity settings = open(SettingsActivity.class, null);
        SettingsActivity.SettingsFragment fragment = settings.settingsFragment;
        // With no password set, the clear entry stays disabled.
        assertFalse(fragment.clearPasswordPreference.isEnabled());
        pref(fragment, R.string.settings_key_password).performClick();
        assertEquals(SetPWActivity.class.getName(), opened(settings));

        SetPWActivity setPw = open(SetPWActivity.class, null);
        setPw.passwordInput.setText("1234");
        setPw.confirmInput.setText("4321");
        setPw.findViewById(R.id.btn_ok).performClick();
        // Mismatched entries show an error on the confirm field and store nothing.
        assertNotNull(setPw.confirmLayout.getError());
        assertFalse(prefs.contains(key(R.string.settings_key_password)));
        setPw.confirmInput.setText("1234");
        setPw.hintInput.setText("four digits");
        setPw.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(setPw.isFinishing());
        // The settings fragment is still alive, and enabling its clear entry shows it reacted to
        // the new password.
        assertTrue(fragment.clearPasswordPreference.isEnabled());

        MainActivity main = open(MainActivity.class, null);
        main.openSettings();
        // With a password set, openSettings starts the password prompt instead of settings.
        ShadowActivity.IntentForResult prompt = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PWActivity.class.getName(), prompt.intent.getComponent().getClassName());
        PWActivity pw = open(PWActivity.class, prompt.intent);
        assertEquals(key(R.string.activity_pw_hint, "four digits"),
                text(pw.findViewById(R.id.hint_view)));
        pw.passwordInput.setText("9999");
        pw.findViewById(R.id.btn_ok).performClick();
        // A wrong password shows an error and keeps the prompt open.
        assertEquals(key(R.string.error_pw_wrong), pw.inputLayout.getError().toString());
        assertFalse(pw.isFinishing());
        pw.passwordInput.setText("1234");
        pw.findViewById(R.id.btn_ok).performClick();
        assertTrue(pw.isFinishing());
        Intent answer = shadowOf(pw).getResultIntent();
        // The result names the screen the prompt was guarding, and main uses it to open settings
        // with request code 3.
        assertEquals("VAL_SETTINGS", answer.getStringExtra("KEY_TAG"));
        shadowOf(main).receiveResult(prompt.intent, shadowOf(pw).getResultCode(), answer);
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SettingsActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(3, opened.requestCode);

        // Clearing shows a toast and disables the entry again; after that, openSettings goes
        // straight to settings with no prompt.
        fragment.clearPasswordPreference.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(key(R.string.clear_password_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(fragment.clearPasswordPreference.isEnabled());
        main.openSettings();
        assertEquals(SettingsActivity.class.getName(), opened(main));
    }

    @Test
    public void editedSheetIsSavedListedAndUsedByTheNextUpload() throws Exception {
        // With this flag set, the saved-sheet list is visible; the free-user test shows it hidden.
        prefs.edit().putBoolean("KEY_ADS_FREE", true).apply();
        BackgroundTask.EXECUTOR.submit(() -> DatabaseClient.getInstance(app).sheetInfoDao()
                .insertSheets(new SheetInfo(key(R.string.sheet_type_google), "old1", "Old", null, 1L))).get();
        EditSheetActivity edit = open(EditSheetActivity.class, null);
        RecyclerView list = edit.recyclerView;
        assertEquals(View.VISIBLE, list.getVisibility());
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
        View item = row(list, 0).itemView;
        assertEquals("old1", text(item.findViewById(R.id.tv_sheetInfo_uuid)));
        // The format line is hidden for this row.
        assertEquals(View.GONE, item.findViewById(R.id.tv_sheetInfo_format).getVisibility());
        // A sheet without a name format (older rows) lists as a plain name; picking it fills the form.
        item.performClick();
        assertEquals("old1", edit.editFragment.idEdit.getText().toString());

        // Save a dated sheet name: the next upload writes into today's tab.
        edit.editFragment.toggleGroup.check(R.id.btn_format_date);
        edit.editFragment.idEdit.setText("book2");
        edit.editFragment.nameEdit.setText("yyyy-MM");
        edit.editFragment.formatEdit.setText("C");
        edit.findViewById(R.id.save_sheet_settings).performClick();
        settle();
        assertTrue(edit.isFinishing());
        // Saving writes the sheet id and start column to preferences as well as adding a row to
        // the list.
        assertEquals("book2", prefs.getString(key(R.string.key_sheet_id), null));
        assertEquals("C", prefs.getString(key(R.string.key_start_column), null));
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        // The new sheet is listed first, and since it has a name format, its format line is shown.
        assertEquals(View.VISIBLE, row(list, 0).itemView.findViewById(R.id.tv_sheetInfo_format).getVisibility());

        // The expected tab name is today's date in the same pattern, so the upload must have
        // resolved the pattern when it ran.
        String tab = new SimpleDateFormat("yyyy-MM").format(new Date());
        SheetsStandInServer server = new SheetsStandInServer(0).start();
        try {
            server.addSpreadsheet("book2", tab);
            // Sign-in here is set through its preferences file instead of running the sign-in
            // activity.
            app.getSharedPreferences("standin_signin", 0).edit().putString("email", "tester@example.com").apply();
            System.setProperty(sheets.SheetsWriter.ROOT_URL_PROPERTY, server.rootUrl());
            ScanInfo scan = new ScanInfo("0042", 1000L, true, false);
            scan.setColVals(new ArrayList<>(Arrays.asList("red")));
            assertTrue(BackgroundTask.EXECUTOR.submit(() -> new SheetsUploadTask(app).doInBackground(scan)).get().success);
            // The upload goes into the dated tab: the barcode with a leading apostrophe, then the
            // column value.
            assertEquals(Arrays.asList(Arrays.asList("'0042", "red")), server.rows("book2", tab));
        } finally {
            server.stop();
        }

        // A saved sheet is deleted through its row's menu.
        row(list, 1).itemView.findViewById(R.id.iBtn_menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Item 0 of row 1's menu deletes that sheet, which is the original one because the new
        // sheet now sits at position 0.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        settle();
        Cursor left = DatabaseClient.getInstance(app).getOpenHelper().getReadableDatabase().query("SELECT sheetId FROM SheetInfo");
        assertEquals(1, left.getCount());
        assertTrue(left.moveToFirst());
        assertEquals("book2", left.getString(0));
        left.close();
        // The list drops to one row, matching the one row left in the database.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void freeUserSeesUpgradeLinkAndBadStartColumnIsRefused() throws Exception {
        prefs.edit().putString(key(R.string.key_sheet_id), "book1").apply();
        EditSheetActivity edit = open(EditSheetActivity.class, null);
        // Without the flag, the list is hidden and the upgrade link is shown in its place.
        assertEquals(View.GONE, edit.recyclerView.getVisibility());
        TextView link = edit.findViewById(R.id.associated_sheets);
        assertEquals(View.VISIBLE, link.getVisibility());
        UpgradeLinkSpan[] spans = ((Spanned) link.getText()).getSpans(0, link.length(), UpgradeLinkSpan.class);
        assertEquals(1, spans.length);
        // Tapping the link span opens UpgradeActivity.
        spans[0].onClick(link);
        assertEquals(UpgradeActivity.class.getName(), opened(edit));

        edit.editFragment.idEdit.setText("book9");
        edit.editFragment.formatEdit.setText("a1");
        edit.findViewById(R.id.save_sheet_settings).performClick();
        // "a1" is refused with an error, while "C" saved in the previous test.
        assertEquals(key(R.string.error_bad_start_column), edit.editFragment.formatLayout.getError().toString());
        assertFalse(edit.isFinishing());
        // The refused save leaves the stored sheet id unchanged.
        assertEquals("book1", prefs.getString(key(R.string.key_sheet_id), null));
    }

    @Test
    public void qrScreenShowsSheetIdAndNameAsDecodableCodes() throws Exception {
        EditSheetActivity edit = open(EditSheetActivity.class, null);
        edit.editFragment.idEdit.setText("1AbCdEf");
        edit.editFragment.nameEdit.setText("Scans");
        // The QR screen is given the current, unsaved field values through its intent.
        edit.findViewById(R.id.btn_show_qr).performClick();
        Intent toQr = next(edit);

        ShowQRCodeActivity qr = open(ShowQRCodeActivity.class, toQr);
        assertEquals("1AbCdEf", text(qr.findViewById(R.id.sheet_url)));
        assertEquals("Scans", text(qr.findViewById(R.id.sheet_name)));
        // Each image decodes back to the exact text shown beside it.
        assertEquals("1AbCdEf", decode(qr.findViewById(R.id.qr_code_url)));
        assertEquals("Scans", decode(qr.findViewById(R.id.qr_code_name)));
    }

    @Test
    public void settingsEntriesSignInAndOpenLicencesAndTimestampPreferences() throws Exception {
        SettingsActivity settings = open(SettingsActivity.class, null);
        PreferenceFragmentCompat fragment = settings.settingsFragment;
        Preference account = pref(fragment, R.string.settings_key_google_account);
        // There is no summary before sign-in.
        assertNull(account.getSummary());
        account.performClick();
        Intent signIn = next(settings);
        Robolectric.buildActivity(SignInStandInActivity.class, signIn).setup();
        // Running the sign-in activity with the intent settings started completes sign-in, and the
        // result sent back makes settings show the email as the summary.
        shadowOf(settings).receiveResult(signIn, Activity.RESULT_OK, null);
        assertEquals("tester@example.com", account.getSummary().toString());

        // The two entries have no key: taken by place (app category: 6th; columns category: 4th).
        ((PreferenceGroup) fragment.getPreferenceScreen().getPreference(3)).getPreference(5).performClick();
        assertEquals(LicenseActivity.class.getName(), opened(settings));
        LicenseActivity licence = open(LicenseActivity.class, null);
        RecyclerView list = licence.findViewById(R.id.license_list);
        String[] items = licence.getResources().getStringArray(R.array.licenses);
        assertEquals(items.length, list.getAdapter().getItemCount());
        // Each row is a plain TextView holding one entry of the licence string array, in array
        // order.
        assertEquals(items[0], text(row(list, 0).itemView));

        ((PreferenceGroup) fragment.getPreferenceScreen().getPreference(2)).getPreference(3).performClick();
        assertEquals(TimestampActivity.class.getName(), opened(settings));
        TimestampActivity stamps = open(TimestampActivity.class, null);
        // The timestamp screen hosts its own preference fragment, so only the timestamp keys are
        // found there and the password key is not.
        PreferenceFragmentCompat shown = (PreferenceFragmentCompat) stamps.getSupportFragmentManager().findFragmentById(R.id.settings);
        assertNotNull(shown.findPreference(key(R.string.key_timestamp_format)));
        assertNotNull(shown.findPreference(key(R.string.key_timestamp_text)));
        assertNull(shown.findPreference(key(R.string.settings_key_password)));
    }
}
