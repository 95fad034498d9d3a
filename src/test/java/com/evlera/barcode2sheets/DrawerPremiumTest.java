/*
 * Drives MainActivity and UpgradeActivity under Robolectric with a paused main looper, so every
 * test idles the looper or calls settle after an action and before asserting. setUp marks setup as
 * done and sets a sign-in system property. Most tests then build the activity through main(),
 * which also marks the first-run dialogs as shown. Started activities are read back one at a time
 * through next, dialogs through their fragment tags, and premium state through the KEY_ADS_FREE
 * preference and the ad view. Purchases are built locally and handed straight to the handlers that
 * follow a signature check.
 */
package com.evlera.barcode2sheets;

import static com.evlera.barcode2sheets.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import acknowledge.AcknowledgeListener;

import app.ui.StoreClient;
import app.ui.StoreResult;
import app.ui2.ChoiceDialogFragment;
import app.ui2.ConfirmDialogFragment;
import app.ui2.OptionsDialogFragment;
import app.ui2.RateDialogFragment;
import app.ui2.UpgradeDialogFragment;

import com.android.billingclient.api.Purchase;
import com.evlera.barcode2sheets.history.HistoryActivity;
import com.evlera.barcode2sheets.premium.UpgradeActivity;
import com.evlera.barcode2sheets.settings.EditSheetActivity;
import com.evlera.barcode2sheets.settings.PWActivity;
import com.evlera.barcode2sheets.settings.SettingsActivity;

import java.time.Duration;
import java.util.Collections;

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
import org.robolectric.shadows.ShadowDialog;

/** Navigation drawer, dialogs by tag, premium upgrade and ads, from MainActivity as the app runs. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DrawerPremiumTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The sign-in address comes from a system property; tearDown clears it so it does not leak
        // into other test classes.
        System.setProperty("standin.signin.email", "tester@example.com");
        prefs.edit().putBoolean(app.getString(R.string.key_setup_done), true).apply();
    }

    @After
    public void tearDown() {
        System.clearProperty("standin.signin.email");
        // Purchases added through the static addTestPurchase outlive a single test, so they are
        // cleared here.
        StoreClient.clearTestPurchases();
    }

    /** MainActivity after its first run (help and new-app dialogs already shown once). */
    private MainActivity main() throws Exception {
        // These flags mark the help and new-app dialogs as already shown;
        // firstRunShowsHelpAndNewAppOnce builds the activity without them.
        prefs.edit().putBoolean(app.getString(R.string.SHARED_INSTALL_STATUS), false)
                .putBoolean(app.getString(R.string.SHARED_SHOWED_APP), true).apply();
        // setup() takes the activity through create, start and resume; settle then runs the
        // background jobs it started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    /** Taps a drawer item as the NavigationView does (its menu dispatches to the selected-item listener). */
    private static void tap(MainActivity main, int id) {
        // Going through the menu reaches the same listener a real tap would, without a drawn
        // drawer; idling runs what the listener posts.
        main.navigationView.getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Explicit intents give their class name, implicit ones their data string, and null means
        // nothing was started; each call consumes one started intent, so a call after each tap
        // checks that tap alone.
        return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    private static Fragment tagged(MainActivity main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static Purchase premium() throws Exception {
        // The empty second argument is the signature; the tests hand this purchase to code past
        // the signature check, and tok-1 reappears later as the stored token.
        return new Purchase("{\"productId\":\"premium\",\"purchaseToken\":\"tok-1\"}", "");
    }

    @Test
    public void drawerItemsOpenTheirScreensAndDialogs() throws Exception {
        MainActivity main = main();
        tap(main, R.id.nav_history);
        assertEquals(HistoryActivity.class.getName(), next(main));
        tap(main, R.id.nav_sheet);
        assertEquals(EditSheetActivity.class.getName(), next(main));
        tap(main, R.id.nav_settings);
        assertEquals(SettingsActivity.class.getName(), next(main));
        tap(main, R.id.action_upgrade);
        assertEquals(UpgradeActivity.class.getName(), next(main));
        tap(main, R.id.nav_rate);
        // The rate item opens the store page by package name, which is read back as a data string.
        assertEquals("market://details?id=" + app.getPackageName(), next(main));

        tap(main, R.id.nav_help);
        // Help and new-app open dialog fragments found by tag, not new activities.
        assertTrue(tagged(main, "TAG_HELP_DIALOG") instanceof ConfirmDialogFragment);
        tap(main, R.id.nav_new_app);
        assertTrue(tagged(main, "TAG_NEW_APP") instanceof RateDialogFragment);
    }

    @Test
    public void folderDialogStoresOnlyValidName() throws Exception {
        MainActivity main = main();
        tap(main, R.id.nav_folder);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.input_edit);
        String key = app.getString(R.string.settings_key_export_folder);

        // A slash is one of the characters a folder name may not hold, so the positive button
        // leaves the dialog open and stores nothing.
        input.setText("a/b");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(dialog.isShowing());
        assertFalse(prefs.contains(key));

        // Surrounding spaces are trimmed before the name is stored.
        input.setText(" My Scans ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("My Scans", prefs.getString(key, null));
    }

    @Test
    public void sheetEditorAsksForPasswordFirst() throws Exception {
        // A stored password makes the sheet item go through the password screen first.
        prefs.edit().putString(app.getString(R.string.settings_key_password), "1234").apply();
        MainActivity main = main();
        tap(main, R.id.nav_sheet);
        // The prompt is started for a result and carries VAL_SHEET under KEY_TAG, so the answer
        // can name the screen it unlocks.
        Intent prompt = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(PWActivity.class.getName(), prompt.getComponent().getClassName());
        assertEquals("VAL_SHEET", prompt.getStringExtra("KEY_TAG"));

        // Answering OK with the same tag makes MainActivity open the sheet editor it was asked
        // for.
        shadowOf(main).receiveResult(prompt, Activity.RESULT_OK, new Intent().putExtra("KEY_TAG", "VAL_SHEET"));
        assertEquals(EditSheetActivity.class.getName(), next(main));
    }

    @Test
    public void firstRunShowsHelpAndNewAppOnce() throws Exception {
        // Built without main(), so the first-run flags are unset and both dialogs appear.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertTrue(tagged(first, "TAG_HELP_DIALOG") instanceof ConfirmDialogFragment);
        assertTrue(tagged(first, "TAG_NEW_APP") instanceof RateDialogFragment);

        // A second activity sees the flags the first one stored, so neither dialog appears again.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertNull(tagged(second, "TAG_HELP_DIALOG"));
        assertNull(tagged(second, "TAG_NEW_APP"));
    }

    @Test
    public void dialogsByTagShowOnceAndTheirButtonsAct() throws Exception {
        MainActivity main = main();
        main.showDialogByTag("TAG_LOCATION_PROGRESS_DIALOG");
        main.showDialogByTag("TAG_NO_LOCATION_DIALOG");
        // An unknown tag adds no fragment and must not throw.
        main.showDialogByTag("TAG_UNKNOWN");
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment progress = (DialogFragment) tagged(main, "TAG_LOCATION_PROGRESS_DIALOG");
        DialogFragment noLocation = (DialogFragment) tagged(main, "TAG_NO_LOCATION_DIALOG");
        assertTrue(progress instanceof OptionsDialogFragment);
        assertTrue(noLocation instanceof ChoiceDialogFragment);
        assertFalse(progress.isCancelable());
        // Showing a tag that is already shown must leave the fragment count unchanged.
        int fragments = main.getSupportFragmentManager().getFragments().size();
        main.showDialogByTag("TAG_NO_LOCATION_DIALOG");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(fragments, main.getSupportFragmentManager().getFragments().size());

        // One back press on the no-location dialog goes back once: the open drawer closes, the app stays.
        // (Robolectric draws no frames, so each one that runs the drawer's animation is called here.)
        main.drawerLayout.openDrawer(Gravity.START, false);
        // The drawer is opened without animation, then a second of looper time lets any posted
        // drawer work run before the key event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Down and up are sent separately, each followed by looper time and a manual
        // computeScroll, because the drawer moves only when its scroll is computed.
        noLocation.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.drawerLayout.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        noLocation.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.drawerLayout.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.drawerLayout.isDrawerOpen(Gravity.START));
        assertFalse(shadowOf(main).isTaskMovedToBack());

        // Neutral opens settings; positive asks for the location permission.
        ((AlertDialog) progress.getDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SettingsActivity.class.getName(), next(main));
        ((AlertDialog) noLocation.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void storeLinkFallsBackToWebAddress() throws Exception {
        MainActivity main = main();
        // With activity checking on, starting an intent that no installed activity handles fails,
        // so the store-scheme link cannot open.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.evlera.barcode2sheetsv2"));
        // Only the web address resolves, so the rate button must fall back to it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        tap(main, R.id.nav_new_app);
        RateDialogFragment rate = (RateDialogFragment) tagged(main, "TAG_NEW_APP");

        rate.getDialog().findViewById(R.id.btn_rate_ok).performClick();
        assertEquals(web.getDataString(), next(main));
        shadowOf(Looper.getMainLooper()).idle();
        // After the click the rate dialog is dismissed, so its tag finds nothing once the looper
        // has run.
        assertNull(tagged(main, "TAG_NEW_APP"));
    }

    @Test
    public void upgradeShowsPriceAndStandInPurchaseLeavesAppFree() throws Exception {
        UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
        settle();
        Button buy = upgrade.upgradeFragment.purchaseButton;
        assertTrue(buy.isEnabled());
        assertEquals(app.getString(R.string.upgrade_price, StoreClient.PREMIUM_PRICE), buy.getText().toString());

        // A purchase that gets no verified acknowledgement must store nothing: the flag stays
        // false, upgradeDone stays false, and the upgrade fragment keeps the container.
        buy.performClick();
        settle();
        assertFalse(prefs.getBoolean("KEY_ADS_FREE", false));
        assertFalse(upgrade.upgradeDone);
        assertTrue(upgrade.getSupportFragmentManager().findFragmentById(R.id.upgrade_container) instanceof UpgradeActivity.UpgradeFragment);
    }

    @Test
    public void verifiedPurchaseStoresPremiumAndShowsThanksAlsoAfterRecreation() throws Exception {
        ActivityController<UpgradeActivity> controller = Robolectric.buildActivity(UpgradeActivity.class).setup();
        settle();
        // Behind the signature check: the acknowledge answer a verified purchase gets.
        new AcknowledgeListener(controller.get().billingManager, premium()).onAcknowledgePurchaseResponse(new StoreResult(0, ""));
        settle();
        // The premium flag and upgradeDone follow from the acknowledge response alone, with no
        // billing flow run.
        assertTrue(prefs.getBoolean("KEY_ADS_FREE", false));
        assertTrue(controller.get().upgradeDone);

        // Recreation (e.g. rotation) keeps the thanks screen; no new upgrade screen is put over it.
        UpgradeActivity upgrade = controller.recreate().get();
        settle();
        Fragment thanks = upgrade.getSupportFragmentManager().findFragmentById(R.id.upgrade_container);
        assertTrue(thanks instanceof UpgradeActivity.ThanksFragment);
        // Exactly one fragment means the restored thanks fragment was not joined by a new upgrade
        // fragment.
        assertEquals(1, upgrade.getSupportFragmentManager().getFragments().size());

        // Closing the thanks screen finishes UpgradeActivity and starts MainActivity.
        thanks.requireView().findViewById(R.id.btn_close).performClick();
        assertTrue(upgrade.isFinishing());
        assertEquals(MainActivity.class.getName(), next(upgrade));
    }

    @Test
    public void premiumHidesAdsAndOpensPhotoPicker() throws Exception {
        MainActivity main = main();
        View ad = main.findViewById(R.id.ad_view);
        assertEquals(View.VISIBLE, ad.getVisibility());
        // Before premium, the photo item shows the upgrade dialog instead of a picker.
        shadowOf(main).clickMenuItem(R.id.menu_open_photo);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tagged(main, "TAG_NOTIFY_UPGRADE") instanceof UpgradeDialogFragment);

        // Behind the signature check: the purchases a verified query would hand to the handler.
        main.permissionHelper.updatePremiumStatus(Collections.singletonList(premium()));
        assertTrue(prefs.getBoolean("KEY_ADS_FREE", false));
        assertEquals("tok-1", main.permissionHelper.purchaseToken);
        assertEquals(View.GONE, ad.getVisibility());
        assertFalse(main.navigationView.getMenu().findItem(R.id.action_upgrade).isVisible());

        // After premium, the same menu item goes straight to the gallery pick instead of the
        // dialog.
        shadowOf(main).clickMenuItem(R.id.menu_open_photo);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        assertEquals(6, pick.requestCode);
    }

    @Test
    public void storedPremiumWithoutVerifiedPurchaseIsCleared() throws Exception {
        // The stored flag alone does not keep premium: start-up clears it, shows the ad view and
        // keeps no token, even though the store reports a purchase with an empty signature.
        prefs.edit().putBoolean("KEY_ADS_FREE", true).apply();
        StoreClient.addTestPurchase(premium());
        MainActivity main = main();
        assertFalse(prefs.getBoolean("KEY_ADS_FREE", false));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ad_view).getVisibility());
        assertNull(main.permissionHelper.purchaseToken);
    }
}
