/*
 * Runs the main scanning screen: it shows either a camera scan fragment or a camera-permission
 * overlay in fullscreen_content, lists saved scans from ScanViewModel, and turns each read barcode
 * into a stored scan. Barcodes come from the camera or a gallery image and reach onSubmit, which
 * fills a manual-input dialog that is waiting for a scan, opens that dialog when a column needs
 * input, or builds column values and hands them to saveScan. onStart chooses between the camera
 * and the permission overlay and, on a fresh start, asks for any missing permissions. onResume
 * starts location work, saveScan reads the last fix, and onPause stops updates. onError and
 * onResult post StatusMessage objects to the view model, while updateSnackbar picks which message
 * the snackbar shows.
 */
package com.evlera.barcode2sheets;

import app.util.AccountUtils;
import app.util.EdgeToEdgeUtils;
import app.util.PreferenceUtils;

import com.google.android.gms.location.LocationSettingsRequest;

import app.ads.AdsManager;

import app.camera.ActionButtonFragment;
import app.camera.ActionModeCallback;
import app.camera.ActivityStatePair;
import app.camera.ScanFragment;
import app.camera.MainActivityTask;
import app.camera.ManualInputListener;
import app.camera.PurchaseHandler;
import app.camera.ScanHost;
import app.camera.ScanQueryFunction;
import app.camera.ScanViewModel;
import app.camera.StateObserver;
import app.camera.StatusMessage;

import app.camera2.CameraSource;

import app.billing.BillingManager;

import app.zalnerel.ManualInputDialogFragment;
import app.zalnerel.TextAction;

import app.ui2.ChoiceDialogFragment;
import app.ui2.ConfirmDialogFragment;
import app.ui2.OptionsDialogFragment;
import app.ui2.RateDialogFragment;
import app.ui2.ScanAdapter;
import app.ui2.UpgradeDialogFragment;

import app.scanner.support.ConfigHolder;
import app.scanner.support.MultiTask;

import app.work.db.ActivityRef;

import app.core.LocationTracker;
import app.core.TaggedDelegate;
import app.zalnerel.ManualInputHost;

import androidx.lifecycle.ViewModelProvider;

import androidx.core.util.Pair;

import app.listeners.SourceWrapper;
import app.handlers.ErrorHandler;

import app.dbops.InsertScanOperation;
import app.task.BackgroundTask;

import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.common.InputImage;

import com.google.android.material.snackbar.Snackbar;

import androidx.appcompat.app.ActionBarDrawerToggle;

import app.base.BaseActivity;

import androidx.preference.PreferenceManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Transformations;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlera.barcode2sheets.room.entities.ColSetting;
import com.evlera.barcode2sheets.room.entities.ScanInfo;
import com.evlera.barcode2sheets.settings.EditSheetActivity;
import com.evlera.barcode2sheets.settings.PWActivity;
import com.evlera.barcode2sheets.settings.SettingsActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * The activity is itself the listener for view clicks, drawer items and dialog buttons, so each of
 * those callbacks below dispatches on the view id, item or button.
 */
public class MainActivity extends BaseActivity implements
		ManualInputListener, View.OnClickListener, NavigationView.OnNavigationItemSelectedListener,
		ScanHost, DialogInterface.OnClickListener, ManualInputHost {

	/**
	 * Log tag taken from the runtime class name.
	 */
	public final String tag = getClass().getName();

	/**
	 * Obtained through ViewModelProvider in onCreate, so it keeps the scan limit, counts and
	 * status data across recreation.
	 */
	public ScanViewModel viewModel;
	public RecyclerView recyclerView;
	public ScanAdapter adapter;
	public FloatingActionButton addButton;
	public TextView countText;
	public AdsManager adsManager;
	public DrawerLayout drawerLayout;
	public NavigationView navigationView;

	public SharedPreferences preferences;

	/**
	 * Copy of the SHARED_LOCATION preference. It is read in onCreate and again in every onStart,
	 * so a change made in settings applies after returning.
	 */
	public boolean locationEnabled;
	/**
	 * True only when onCreate had no saved state. onStart uses it to decide on permission
	 * requests, and onResume uses it to choose requestLocation over fetchLocation before clearing
	 * it.
	 */
	public boolean firstStart;

	public PurchaseHandler permissionHelper;
	public LocationTracker locationHelper;
	public BillingManager billingHelper;

	/**
	 * Null until showScanFragment runs, so every menu handler checks it before touching flash or
	 * camera state.
	 */
	public ScanFragment scanFragment;
	/**
	 * Passed to a newly created ScanFragment through its arguments, and restored from
	 * KEY_IS_FACING_FRONT after recreation.
	 */
	public boolean facingFront;

	/**
	 * Wall-clock time of the last accepted fab click, used by onClick for its 750 ms debounce.
	 */
	public long lastClickTime = 0L;

	public Snackbar snackbar;
	public ActionMode actionMode;
	/**
	 * updateSnackbar shows the primary message whenever it has text, and falls back to the
	 * secondary one otherwise.
	 */
	public StatusMessage primaryMessage;
	public StatusMessage secondaryMessage;
	// Describes the status message that is currently showing in the snackbar.

	public StatusMessage shownMessage;

	public static final int NO_FLAGS = 0;
	/**
	 * Created once per activity instance with no flags and this activity as its host.
	 */
	public final ActionModeCallback locationCallback = new ActionModeCallback(NO_FLAGS, this);

	/**
	 * Picks the message to show and rebuilds the snackbar only when that choice changes. For
	 * example, if the primary message is null and the secondary holds text, the secondary is
	 * shown. The check is by reference, so a new StatusMessage object with the same text still
	 * produces a new snackbar. When neither message has text, shownMessage becomes null and any
	 * visible snackbar is dismissed.
	 */
	public static void updateSnackbar(MainActivity activity) {
		StatusMessage message = activity.primaryMessage;

		if (message == null || message.message == null) {
			if (activity.secondaryMessage != null && activity.secondaryMessage.message != null)
				message = activity.secondaryMessage;
			else message = null;
		}
		// Same object as last time, so nothing is recreated and the current snackbar keeps its
		// state.
		if (activity.shownMessage == message) {
			return;
		}

		activity.shownMessage = message;
		if (message != null) {
			// Snackbar duration -2 is LENGTH_INDEFINITE and 0 is LENGTH_LONG, so enabled messages
			// stay until dismissed.
			activity.snackbar = Snackbar.make(activity.findViewById(R.id.coordinator_layout),
							message.message, message.enabled ? -2 : 0);

			// visible marks an error-style message: it gets a red background and focus.
			if (message.visible) {
				View snackView = activity.snackbar.getView();
				snackView.requestFocusFromTouch();
				int color = activity.getResources().getColor(R.color.red_light);
				snackView.setBackgroundColor(color);
			}

			// The callback is attached before show() so it sees every event of this snackbar.
			ActivityStatePair callback = new ActivityStatePair(activity, message);
			activity.snackbar.addCallback(callback);
			activity.snackbar.show();
			return;
		}

		// No message to show: a snackbar that is still visible or queued is dismissed.
		if (activity.snackbar != null) {
			if (activity.snackbar.isShownOrQueued()) {
				activity.snackbar.dismiss();
			}
		}
	}

	/**
	 * Builds the pending-upload line from the two LiveData counts. For example, recent 5 and
	 * uploaded 2 selects the pendingText plural for 2, with arguments (2, 5).
	 */
	public static void updateCountText(MainActivity activity) {
		Integer recentCount = (Integer) activity.viewModel.recentCount.getValue();
		Integer uploadedCount = (Integer) activity.viewModel.uploadedCount.getValue();

		String text;
		// A null count, or a recent count of 0, gives empty text.
		if (recentCount != null && uploadedCount != null && recentCount > 0) {
			text = activity.getResources().getQuantityString(R.plurals.pendingText, uploadedCount, uploadedCount, recentCount);
		} else {
			text = "";
		}

		// Hide text if empty
		activity.countText.setVisibility(text.isEmpty() ? View.INVISIBLE : View.VISIBLE);
		activity.countText.setText(text);
	}

	/**
	 * Asks Play services whether the device's location settings satisfy the request built by
	 * LocationTracker. setAlwaysShow(true) makes any resolution dialog appear without a "never"
	 * option. Passing the activity to the listeners ties them to its lifecycle, so they are
	 * removed when it stops. The code 5 branch of onActivityResult handles the return from the
	 * settings prompt.
	 */
	public final void requestLocation() {
		ArrayList requests = new ArrayList<>();
		requests.add(LocationTracker.createRequest(true));
		LocationSettingsRequest request = new LocationSettingsRequest.Builder().addAllLocationRequests(requests).setAlwaysShow(true).build();
		com.google.android.gms.tasks.Task task = locationHelper.client.checkLocationSettings(request);

		// Listeners are bound to this activity's lifecycle
		SourceWrapper onSuccessListener = new SourceWrapper(8, this);
		task.addOnSuccessListener(this, onSuccessListener);

		ErrorHandler onFailureListener = new ErrorHandler(11, this);
		task.addOnFailureListener(this, onFailureListener);
	}

	/**
	 * Reads the scan limit preference, which is stored as a string, falling back to the
	 * SHARED_SCAN_LIMIT_VALUE resource. For example, "20" gives 20, while a non-numeric value such
	 * as "abc" gives 4.
	 */
	public final int getScanLimit() {
		try {
			String limitStr = preferences.getString(getResources().
				getString(R.string.SHARED_SCAN_LIMIT), getResources().getString(R.string.SHARED_SCAN_LIMIT_VALUE));
			return Integer.parseInt(limitStr);
		} catch (NumberFormatException e) {
			return 4;
		}
	}

	/**
	 * True only when the manual-input dialog exists and has scanPending set, meaning it is waiting
	 * for a camera read to fill a field. A dialog that is merely open returns false.
	 */
	public final boolean isManualInputShown() {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("TAG_MANUAL_INPUT_DIALOG");
		if (fragment instanceof ManualInputDialogFragment) {
			return ((ManualInputDialogFragment) fragment).scanPending;
		}
		return false;
	}

	/**
	 * Both paths end in SettingsActivity with request code 3. The password route gets there
	 * through code 7 with KEY_TAG VAL_SETTINGS, so onActivityResult refreshes the same way after
	 * either path.
	 */
	public final void openSettings() {
		if (!PreferenceUtils.isPasswordProtected(this)) {
			Intent intent = new Intent(this, SettingsActivity.class);
			startActivityForResult(intent, 3);
		} else {
			// Get password
			Intent intent = new Intent(this, PWActivity.class);
			intent.putExtra("KEY_TAG", "VAL_SETTINGS");
			startActivityForResult(intent, 7);
		}
	}

	/**
	 * Returns early if the overlay already exists, so repeated calls from onStart and permission
	 * results never stack copies. commitAllowingStateLoss avoids an IllegalStateException when
	 * this runs after the state has been saved.
	 */
	public final void showCameraPermissionFragment() {
		if (getSupportFragmentManager().findFragmentByTag("TAG_CAMERA_PERM_FRAGMENT") != null)
			return;

		ActionButtonFragment fragment = new ActionButtonFragment();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fullscreen_content, fragment, "TAG_CAMERA_PERM_FRAGMENT");
		transaction.commitAllowingStateLoss();
	}

	/**
	 * At most one dialog per tag: an existing fragment with that tag stops the call. An unknown
	 * tag only logs a warning and shows nothing.
	 */
	public final void showDialogByTag(String tag) {
		if (getSupportFragmentManager().findFragmentByTag(tag) != null)
			return;

		DialogFragment dialogFragment;
		switch (tag) {
			case "TAG_NOTIFY_UPGRADE":
				dialogFragment = new UpgradeDialogFragment();
				break;
			case "TAG_HELP_DIALOG":
				dialogFragment = new ConfirmDialogFragment();
				break;
			case "TAG_LOCATION_PROGRESS_DIALOG":
				dialogFragment = new OptionsDialogFragment();
				break;
			case "TAG_NO_LOCATION_DIALOG":
				dialogFragment = new ChoiceDialogFragment();
				break;
			case "TAG_NEW_APP":
				dialogFragment = new RateDialogFragment();
				break;
			default:
				Log.w(this.tag, "Incorrect tag");
				return;
		}

		commitFragment(dialogFragment, tag);
	}

	/**
	 * Opens the manual-input dialog with preText in KEY_BARCODE. The fab passes null and onSubmit
	 * passes the read barcode. Unlike showDialogByTag, nothing here checks for an existing dialog.
	 */
	public final void showManualInput(String preText) {
		Log.d(tag, "loadManualInputFragment()");

		// Give preset values to the dialog fragment
		Bundle bundle = new Bundle();
		bundle.putString("KEY_BARCODE", preText);

		ManualInputDialogFragment manualInputDialog = new ManualInputDialogFragment();
		manualInputDialog.setArguments(bundle);
		commitFragment(manualInputDialog, "TAG_MANUAL_INPUT_DIALOG");
	}

	/**
	 * Reuses a scan fragment that the fragment manager already holds, for example one restored
	 * after recreation, so scanFragment points at the live instance. Otherwise it creates one with
	 * the current facing and refreshes the menu, which lets onPrepareOptionsMenu read the new
	 * fragment.
	 */
	public final void showScanFragment() {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("TAG_SCAN_FRAGMENT");
		if (fragment == null) {
			ScanFragment cameraFragment = new ScanFragment();
			Bundle bundle = new Bundle();
			bundle.putBoolean("KEY_IS_FACING_FRONT", facingFront);
			cameraFragment.setArguments(bundle);
			this.scanFragment = cameraFragment;
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.fullscreen_content, this.scanFragment, "TAG_SCAN_FRAGMENT");
			transaction.commit();
			invalidateOptionsMenu();
		} else {
			this.scanFragment = (ScanFragment) fragment;
		}
	}

	/**
	 * Builds a ScanInfo stamped with the current wall-clock time in milliseconds and hands its
	 * insert to a BackgroundTask labelled INSERT. MultiTask is that task's completion target, with
	 * this activity and the new scan.
	 */
	public final void saveScan(boolean manual, String barcode, ArrayList<String> colValues) {
		// Create new scan and initialize values
		long timestamp = System.currentTimeMillis();
		ScanInfo newScan = new ScanInfo(barcode, timestamp, manual);
		// The location flag is stored even when no coordinates can be added below.
		newScan.setLocationEnabled(locationEnabled);

		// Save location
		if (locationEnabled) {
			Location loc = locationHelper.lastLocation;
			// No fix yet: the scan is saved without coordinates.
			if (loc != null)
				newScan.setLocation(loc.getLatitude(), loc.getLongitude());
		}

		// colValues keeps the same order as the column settings it was built from in onSubmit.
		newScan.setColVals(colValues);

		ConfigHolder configHold = new ConfigHolder(getApplication());
		MultiTask task = new MultiTask(this, newScan, 3, false);
		new BackgroundTask("INSERT", new InsertScanOperation(configHold, newScan),
						task).execute();
	}

	/**
	 * Adds the dialog fragment and commits the transaction.
	 *
	 * @param f      dialog fragment to add
	 * @param string tag affiliated with the fragment
	 */
	public final void commitFragment(DialogFragment fragment, String tag) {
		// A dialog requested while the activity is finishing or destroyed is dropped without
		// notice, for example one posted by a delayed task.
		if (isFinishing() || isDestroyed())
			return;

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(fragment, tag);
		transaction.commit();
	}

	/**
	 * Request codes: 1 shows a permission toast, 3 is a return from settings, 5 a return from the
	 * location settings prompt, 6 a gallery pick and 7 a password prompt. Code 2 from
	 * EditSheetActivity has no branch here.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				Toast.makeText(this, getResources().getString(R.string.permission_granted), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, getResources().getString(R.string.permission_rejected), Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == 3) {
			// Returning from settings
			if (scanFragment != null) scanFragment.readPreferences();

			// Settings can change the scan limit. Setting limit makes the switchMap from onCreate
			// run a new query, then loadScans reloads.
			viewModel.limit.setValue(getScanLimit());
			viewModel.loadScans();
			// Refresh options menu
			invalidateOptionsMenu();
		} else if (requestCode == 5) {
			// Clears the view model's loading flag whatever the user chose in the location prompt.
			viewModel.loading = false;

			// enabling location in settings
			if (resultCode == RESULT_OK) {
				fetchLocation();
			} else {
				// Show dialog that asks the user their choices
				showDialogByTag("TAG_NO_LOCATION_DIALOG");
			}
		} else if (requestCode == 6) {
			// A cancelled pick, or a result without data, does nothing.
			if (resultCode == RESULT_OK && data != null) {
				// Decode the selected image from the gallery
				Uri selectedImage = data.getData();
				InputStream imageStream = null;
				try {
					imageStream = getContentResolver().openInputStream(selectedImage);
				} catch (FileNotFoundException e) {
					onError(getResources().getString(R.string.file_not_found_error));
					return;
				}

				// ActivityRef receives the ML Kit result when barcode processing completes.
				ActivityRef ref = new ActivityRef(11, this);

				// Run through engine; a file that is no image gives no bitmap and only the error.
				Bitmap bm = BitmapFactory.decodeStream(imageStream);
				try {
					imageStream.close();
				} catch (IOException e) {
					// the image is read already
				}
				// decodeStream returns null for a file that is not an image, so the user gets an
				// error and no scan is attempted.
				if (bm == null) {
					onError(getResources().getString(R.string.err_cannot_open_image));
					return;
				}
				long nowTime = SystemClock.elapsedRealtime();
				// The bitmap is passed with rotation 0, which is processed exactly as decoded.
				InputImage img = InputImage.fromBitmap(bm, 0);

				// Read the barcode from the bitmap
				BarcodeScanning.getClient().process(img)
								.addOnCompleteListener(ref);
			}

		} else if (requestCode == 7) {
			// Password prompt passed
			if (resultCode == RESULT_OK) {
				String tag = data.getStringExtra("KEY_TAG");
				// Quick check
				if (tag == null)
					return;

				// VAL_SHEET opens EditSheetActivity with request code 2. Any other tag does
				// nothing.
				switch (tag) {
					case "VAL_SETTINGS":
						Intent intent = new Intent(this, SettingsActivity.class);
						startActivityForResult(intent, 3);
						break;
					case "VAL_SHEET":
						Intent intent2 = new Intent(this, EditSheetActivity.class);
						startActivityForResult(intent2, 2);
						break;
				}
			}
		}
	}

	/**
	 * Shows the progress dialog only while there is no usable fix, starts location updates, and
	 * asks for the last known location. That result goes to a SourceWrapper bound to
	 * locationHelper.
	 */
	public final void fetchLocation() {
		// show location dialog while no location is known yet
		if (!locationHelper.isAvailable || locationHelper.lastLocation == null) {
			showDialogByTag("TAG_LOCATION_PROGRESS_DIALOG");
		}

		locationHelper.requestLocationUpdates(true);
		locationHelper.client.getLastLocation()
						.addOnSuccessListener(new SourceWrapper(22, locationHelper));
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.fab) {
			// Prevent adding two scans at the same time
			long currentTime = System.currentTimeMillis();
			if (currentTime - lastClickTime < 750L)
				return;
			else lastClickTime = currentTime;

			// Show manual input dialog
			showManualInput(null);

			// Request camera permissions
		} else if (view.getId() == R.id.action_scan) {
			// Request code 4 is shared with the onStart and dialog requests, and
			// onRequestPermissionsResult handles them all.
			ActivityCompat.requestPermissions(this,
							new String[]{Manifest.permission.CAMERA},
							4);
		}
	}

	/**
	 * Hides the upgrade item once KEY_ADS_FREE is set. The item may already be gone because
	 * onCreate removes it in non-free builds, hence the null check.
	 */
	public final void updateAdsMenu() {
		SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		boolean adsFree = defaultPreferences.getBoolean("KEY_ADS_FREE", false);

		MenuItem menuItem = navigationView.getMenu().findItem(R.id.action_upgrade);
		if (menuItem != null)
			menuItem.setVisible(!adsFree);

		adsManager.update();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Resets the flag inherited from BaseActivity at the start of each creation.
		initialized = false;

		// The language is applied before setContentView, so the inflated layout picks up its
		// strings.
		PreferenceUtils.applyLanguage(this);
		setContentView(R.layout.scan_activity);
		EdgeToEdgeUtils.enableEdgeToEdge(this);

		long nowTime = System.currentTimeMillis();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		drawerLayout = findViewById(R.id.drawer_layout);

		//set the listeners
		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_baseline_menu_24);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
				R.string.main_drawer_open, R.string.main_drawer_close);
		drawerLayout.addDrawerListener(toggle);

		// Sync the toggle indicator with the drawer state
		// Match the toggle's slide position and accessibility text to the drawer's current state.
		toggle.syncState();

		navigationView = findViewById(R.id.navigation_view);
		navigationView.setNavigationItemSelectedListener(this);

		// Menu modifications
		Menu menu = navigationView.getMenu();

		// Remove menu items
		menu.removeItem(R.id.action_calibrate);
		menu.removeItem(R.id.request_features);

		// Any build whose version type differs from the free value loses the upgrade and buy
		// drawer items.
		String releaseFree = getResources().getString(R.string.release_free_value);
		String versionType = getResources().getString(R.string.version_type_value);
		if (!versionType.equals(releaseFree)) {
			if (menu.findItem(R.id.action_upgrade) != null)
				menu.removeItem(R.id.action_upgrade);
			if (menu.findItem(R.id.action_buy) != null)
				menu.removeItem(R.id.action_buy);
		}

		// Activate custom toolbar
		setSupportActionBar(toolbar);
		// The home button is routed to onOptionsItemSelected, which opens the drawer.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		recyclerView = findViewById(R.id.scan_rv);

		LinearLayoutManager layoutManager = new LinearLayoutManager(this);

		// enabling stack from end this will allow the view to render from the latest item
		layoutManager.setStackFromEnd(true);

		recyclerView.setLayoutManager(layoutManager);

		countText = findViewById(R.id.count_text);
		addButton = findViewById(R.id.fab);
		addButton.setOnClickListener(this);

		// The scope is this activity, so the same ScanViewModel comes back after a configuration
		// change.
		viewModel = new ViewModelProvider(this).get(ScanViewModel.class);

		// Add status listener
		viewModel.getStatusData().observe(this, new StateObserver(this, 1));
		viewModel.recentCount.observe(this, new StateObserver(this, 2));
		viewModel.uploadedCount.observe(this, new StateObserver(this, 3));

		adapter = new ScanAdapter(ScanAdapter.DIFF_CALLBACK);
		// The limit is set before the switchMap is observed, so the first query already uses the
		// stored limit.
		viewModel.limit.setValue(getScanLimit());
		recyclerView.setAdapter(adapter);

		// Each new limit value swaps in the LiveData produced by ScanQueryFunction, and
		// StateObserver 4 receives its results.
		Transformations.switchMap(
						viewModel.limit,
						new ScanQueryFunction(viewModel, 0)
		).observe(
						this, new StateObserver(this, 4)
		);

		permissionHelper = new PurchaseHandler(this, this);

		// Show first_install dialog
		if (preferences.getBoolean(
						getResources().getString(R.string.SHARED_INSTALL_STATUS), true)) {
			// The install flag is cleared right after the commit, so the help dialog is offered
			// only once, even if commitFragment dropped it.
			commitFragment(new ConfirmDialogFragment(), "TAG_HELP_DIALOG");

			// Set to false after dialog has been shown
			preferences.edit().
							putBoolean(getResources().getString(R.string.SHARED_INSTALL_STATUS), false).apply();
		}

		// Show the new app dialog once in the free version
		String RELEASE_FREE = getResources().getString(R.string.release_free_value);
		if (getResources().getString(R.string.version_type_value).equals(RELEASE_FREE)) {
			boolean hasAsked = preferences.getBoolean(getResources().getString(R.string.SHARED_SHOWED_APP), false);
			if (!hasAsked) {
				// SHARED_SHOWED_APP is set at once, so the rate dialog is queued at most once in
				// the free build.
				commitFragment(new RateDialogFragment(), "TAG_NEW_APP");
				preferences.edit()
								.putBoolean(getResources().getString(R.string.SHARED_SHOWED_APP), true)
								.apply();
			}
		}

		// Must be created before updateAdsMenu below, which calls adsManager.update().
		adsManager = new AdsManager(this);

		nowTime = System.currentTimeMillis() - nowTime;
		String res = "onCreate Elapsed time = " + nowTime + " ms";
		Log.d(tag, res);

		// Retrieve location setting
		locationEnabled = preferences.getBoolean(getResources().getString(R.string.SHARED_LOCATION), false);

		updateAdsMenu();

		// Set facing if first start else load facing front
		if (savedInstanceState == null) {
			// MainActivityTask 0 runs 2000 ms after a fresh creation. A fresh start also uses the
			// back camera.
			new Handler().postDelayed(new MainActivityTask(this, 0), 2000L);
			this.facingFront = false;
		} else {
			this.facingFront = savedInstanceState.getBoolean("KEY_IS_FACING_FRONT");
		}

		// Created here because onStart, onResume and onPause all dereference locationHelper.
		locationHelper = new LocationTracker(this);
		locationHelper.activity = this;
		this.firstStart = (savedInstanceState == null);

		// The fab stays hidden while getZalneRel has no value yet.
		if (viewModel.getZalneRel().getValue() == null) {
			addButton.setVisibility(View.INVISIBLE);
		}

		viewModel.getZalneRel().observe(this, new StateObserver(this, 0));

		// Shares permissionHelper with BillingManager. onDestroy releases it.
		billingHelper = new BillingManager(this, permissionHelper);

		// post() runs MainActivityTask 1 after onCreate has returned.
		new Handler().post(new MainActivityTask(this, 1));
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu xml file
		MenuInflater inflater = getMenuInflater();
		// Only inflates the menu. Flash and camera-switch state are set in onPrepareOptionsMenu.
		inflater.inflate(R.menu.scan_options, menu);
		return true;
	}

	@Override
	public final void onDestroy() {
		Log.i(tag, "OnDestroy");

		// Destroy billing helper
		Log.i(tag, "Destroying billing helper.");
		// The billing helper is released before super.onDestroy(). The null check covers a
		// creation that ended early.
		if (billingHelper != null) {
			billingHelper.destroy();
		}
		super.onDestroy();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// For hamburger icon
		if (item.getItemId() == android.R.id.home) {
			drawerLayout.openDrawer(GravityCompat.START);
			return true;
		}

		if (item.getItemId() == R.id.menu_flash) {
			if (scanFragment != null) {
				boolean toggleFlash = !scanFragment.flashOn;
				if (scanFragment.setFlashEnabled(toggleFlash)) {
					invalidateOptionsMenu();

					if (actionMode != null) actionMode.invalidate();
				}
			}
		} else if (item.getItemId() == R.id.menu_switch_cam) {
			if (scanFragment != null) {
				boolean toggle = !scanFragment.facingFront;
				if (toggle && !ScanFragment.hasFrontCamera()) {
					this.onError(getResources().getString(R.string.error_no_front_cam));
					return false;
				}

				try {
					scanFragment.facingFront = toggle;
					if (scanFragment.cameraSource != null) {
						scanFragment.cameraSource.setFacing(toggle ? 1 : 0);
					}

					// disable the flash when switching cameras
					scanFragment.flashOn = false;
					// The old preview source is stopped before startCameraSource, so two sources
					// are never open at once.
					CameraSource source = scanFragment.preview.cameraSource;
					if (source != null)
						source.stop();

					scanFragment.startCameraSource();
				} catch (Exception e) {
					this.onError(getResources().getString(R.string.error_get_cam));
					return false;
				}

				invalidateOptionsMenu();
				if (actionMode != null) actionMode.invalidate();
			}
		} else if (item.getItemId() == R.id.menu_open_photo) {
			final String RELEASE_FREE = getResources().getString(R.string.release_free_value);
			String versionType = getResources().getString(R.string.version_type_value);
			final boolean isFreeVersion = versionType.equals(RELEASE_FREE);
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			boolean adsFree = prefs.getBoolean("KEY_ADS_FREE", false);
			if (adsFree || !isFreeVersion) {
				Intent pickIntent = new Intent(Intent.ACTION_PICK,
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(pickIntent, 6);
			} else {
				showDialogByTag("TAG_NOTIFY_UPGRADE");
			}
		}

		return true;
	}

	@Override
	public final void onPause() {
		super.onPause();
		Log.d(tag, "onPause");

		// Stop requesting location (when needed)
		if (locationHelper.isRequesting)
			locationHelper.client.removeUpdates(locationHelper.callback);
		locationHelper.isRequesting = false;
	}

	@Override
	public final boolean onPrepareOptionsMenu(Menu menu) {
		// Until a scan fragment exists, the menu keeps its inflated state.
		if (scanFragment == null) return true;

		MenuItem item = menu.findItem(R.id.menu_flash);
		item.setIcon(scanFragment.flashOn ? R.drawable.ic_toolbar_flash_on_24dp : R.drawable.ic_toolbar_flash_off_24dp);
		int flashString = scanFragment.flashOn ? R.string.action_display_flash_on : R.string.action_display_flash_off;
		item.setTitle(flashString);

		MenuItem itemCam = menu.findItem(R.id.menu_switch_cam);
		itemCam.setVisible(ScanFragment.hasFrontCamera());
		return true;
	}

	@Override
	public final void onRequestPermissionsResult(
					int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if (requestCode == 4) {
			for (int i = 0; i < permissions.length; i++) {
				String permission = permissions[i];
				switch (permission) {
					case Manifest.permission.CAMERA:
						if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
							Fragment fragment = getSupportFragmentManager()
											.findFragmentByTag("TAG_CAMERA_PERM_FRAGMENT");

							if (fragment != null) {
								// A granted camera removes the permission overlay before the scan
								// fragment replaces it.
								FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
								transaction.remove(fragment);
								transaction.commitAllowingStateLoss();
							}

							showScanFragment();
						} else {
							showCameraPermissionFragment();
						}
						break;
					case Manifest.permission.ACCESS_FINE_LOCATION:
						if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
							// A granted location goes straight to the settings check. A denial
							// shows the no-location dialog.
							requestLocation();
						} else {
							showDialogByTag("TAG_NO_LOCATION_DIALOG");
						}
						break;
				}
			}
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		long nowTime = System.currentTimeMillis();
		if (billingHelper != null) {
			if (billingHelper.responseCode == 0) {
				billingHelper.queryPurchases();
			}
		}

		if (locationEnabled) {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
							== PackageManager.PERMISSION_GRANTED) {
				if (firstStart) {
					requestLocation();
				} else {
					fetchLocation();
				}
			}
		}
		nowTime = System.currentTimeMillis() - nowTime;
		String res = "onResume Elapsed time = " + nowTime + " ms";
		Log.d(tag, res);

		// Update navdrawer info
		try {
			// Any failure while filling the drawer header is swallowed, for example a missing item
			// or action view, so the header simply keeps its old text.
			View headerView = navigationView.getMenu()
							.findItem(R.id.action_sheet_name)
							.getActionView();

			TextView sheetNameView = headerView.findViewById(R.id.name_text);
			TextView sheetDateView = headerView.findViewById(R.id.date_text);

			String row1 = "";

			try {
				// An IllegalArgumentException from getDateFormat leaves the date row empty.
				row1 = PreferenceUtils.getDateFormat(this);
			} catch (IllegalArgumentException e) {
				// Keep the empty text
			}

			sheetNameView.setText(PreferenceManager.getDefaultSharedPreferences(this).getString(getResources().getString(R.string.OUTPUT_SPREADSHEET), ""));
			sheetDateView.setText(row1);

		} catch (Exception e) {
			// Ignore
		}

		// Cleared only after onStart and the location code above have read it.
		firstStart = false;
		if (isManualInputShown()) {
			// A dialog waiting for a scan stays hidden, so the camera stays in view. onSubmit
			// shows it again once a barcode arrives.
			DialogFragment fragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag("TAG_MANUAL_INPUT_DIALOG");
			if (fragment != null) {
				Dialog dialog = fragment.getDialog();
				if (dialog != null) dialog.hide();
			}
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (scanFragment != null)
			outState.putBoolean("KEY_IS_FACING_FRONT", scanFragment.facingFront);
	}

	@Override
	public final void onStart() {
		super.onStart();
		Log.d(tag, "onStart");

		if (!signInRequested && AccountUtils.getSignedInAccount(this) == null) {
			signInRequested = true;
			requestSignIn();
		}

		// Re-read on every start so a change made in settings takes effect.
		locationEnabled = preferences.getBoolean(getResources().getString(R.string.SHARED_LOCATION), false);
		// Check access again for permission
		// This is to decide when to add the overlay (permission overlay or scan view)

		List<String> permissions = new ArrayList<>();

		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
						== PackageManager.PERMISSION_GRANTED) {
			showScanFragment();
		} else {
			// Without camera permission, any scan fragment is removed and the overlay takes its
			// place.
			permissions.add(Manifest.permission.CAMERA);

			Fragment fragment = getSupportFragmentManager().findFragmentByTag("TAG_SCAN_FRAGMENT");
			if (fragment != null) {
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				transaction.remove(fragment);
				transaction.commit();
			}

			showCameraPermissionFragment();
		}

		if (locationEnabled) {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
							== PackageManager.PERMISSION_GRANTED) {
				// Do nothing, it's fine
			} else {
				permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);

				// Check here as well to occasionally prompt again
				if (!firstStart)
					showDialogByTag("TAG_NO_LOCATION_DIALOG");
			}
		}

		// Permissions are requested in one batch only on a fresh start. Later starts rely on the
		// overlay and the dialogs.
		if (firstStart && permissions.size() > 0) {
			ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]),
							4);
		}
	}

	@Override
	public final void onStop() {
		super.onStop();
		Log.i(tag, "onStop");
	}

	@Override
	public final void onSubmit(String barcode) {
		final String msg = "onBarcodeRead: barcode = " + barcode;
		Log.i(tag, msg);

		// If the manual input dialog waits for a scan, the barcode is sent to the dialog
		if (isManualInputShown()) {
			if (actionMode != null) {
				actionMode.finish();
				actionMode = null;
			}

			Fragment fragment = getSupportFragmentManager().findFragmentByTag("TAG_MANUAL_INPUT_DIALOG");
			if (fragment instanceof ManualInputDialogFragment) {
				ManualInputDialogFragment manualInputFragment = ((ManualInputDialogFragment) fragment);
				// While scanPending is set, selectedPosition must index a TextAction in the
				// adapter. The barcode is written into it and validated, and validate() returns
				// (valid, errorMessage).
				TextAction action = (TextAction) manualInputFragment.adapter.entries.get(manualInputFragment.selectedPosition);
				action.value = barcode;
				Pair result = action.validate();
				action.valid = (Boolean) result.first;
				action.errorMessage = (String) result.second;

				// Only the changed row is refreshed, then the selection and pending flag are
				// reset.
				manualInputFragment.adapter.notifyItemRangeChanged(manualInputFragment.selectedPosition, 1, null);
				manualInputFragment.selectedPosition = -1;
				manualInputFragment.scanPending = false;
			}

			// The drawer is unlocked again and the hidden dialog is shown. The early return means
			// no scan is saved on this path.
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
			ManualInputDialogFragment manualInputFragment = (ManualInputDialogFragment) getSupportFragmentManager().findFragmentByTag("TAG_MANUAL_INPUT_DIALOG");
			if (manualInputFragment != null) {
				Dialog manualInputDialog = manualInputFragment.getDialog();
				if (manualInputDialog != null)
					manualInputDialog.show();
				manualInputFragment.scanPending = false;
			}
			return;
		}

		List<ColSetting> settings = (List<ColSetting>) viewModel.getZalneRel().getValue();
		// Like a camera frame, a barcode read before the column settings have loaded is ignored.
		if (settings == null) return;

		// Check if there are columns that need input
		for (ColSetting setting : settings) {
			int action = setting.getAction();
			// skip these
			if (action == ColSetting.ACTION_USE_DEFAULT || action == ColSetting.ACTION_DISABLED) continue;

			showManualInput(barcode);
			return;
		}

		// One value per column, in order. For example, [DEFAULT with "A", DISABLED] gives ["A",
		// null].
		ArrayList<String> colValues = new ArrayList<>();
		// Instant scan and save
		for (ColSetting setting : settings) {
			colValues.add(setting.getAction() == ColSetting.ACTION_USE_DEFAULT
							? setting.getDefVal() : null);
		}

		// false marks the scan as read rather than typed.
		saveScan(false, barcode, colValues);
	}

	@Override
	public final void onError(String message) {
		final StatusMessage temp = new StatusMessage();
		temp.type = 1;
		temp.message = message;
		temp.visible = true;
		temp.enabled = false;

		viewModel.getStatusData().postValue(temp);
	}

	@Override
	public final void onResult(String message, boolean successful) {
		final StatusMessage temp = new StatusMessage();
		temp.type = 0;

		if (successful) {
			temp.enabled = true;
			temp.visible = false;
			temp.message = message;
		} else {
			temp.enabled = false;
			temp.visible = false;
			temp.message = null;
		}

		viewModel.getStatusData().postValue(temp);
	}

	@Override
	public final boolean onNavigationItemSelected(MenuItem item) {
		// The drawer's item handler lives in TaggedDelegate; it reads this activity as its target.
		return new TaggedDelegate(13, this).onMenuItemSelected(null, item);
	}

	@Override
	public final void onBackPressed() {
		boolean opened = drawerLayout.isDrawerOpen(Gravity.START);
		if (opened) {
			drawerLayout.closeDrawers();
		} else {
			// Minimize the activity
			moveTaskToBack(true);
		}
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_NEUTRAL) {
			openSettings();
		} else if (which == DialogInterface.BUTTON_POSITIVE) {
			// Request permission
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
							== PackageManager.PERMISSION_GRANTED) {
				requestLocation();
			} else {
				ActivityCompat.requestPermissions(this,
								new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
								4);
			}
		}
	}
}
