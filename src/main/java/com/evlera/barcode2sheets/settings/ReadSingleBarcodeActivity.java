/*
 * Gets one barcode value for a named field and returns it to the caller as a name and value pair.
 * onStart picks between two fragments in the shared container. If camera permission is granted it
 * shows a ScanFragment, otherwise an ActionButtonFragment; the first start also asks for
 * permission. The options menu toggles the flash, restarts the camera with the other facing, or
 * picks a gallery image for ML Kit barcode scanning. The chosen facing goes into each new
 * ScanFragment's arguments and survives recreation through the saved state. onSubmit is the only
 * path shown that finishes with RESULT_OK.
 */
package com.evlera.barcode2sheets.settings;

import app.camera.ActionButtonFragment;
import app.camera.ScanFragment;
import app.camera.ManualInputListener;

import app.camera2.CameraSource;
import app.work.db.ActivityRef;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evlera.barcode2sheets.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.common.InputImage;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import app.util.EdgeToEdgeUtils;
import app.util.PreferenceUtils;

public class ReadSingleBarcodeActivity extends AppCompatActivity
        implements ManualInputListener, View.OnClickListener {

    /**
     * firstStart is true only for the first onStart after a fresh creation, so the permission
     * dialog is not raised by itself again after rotation; facingFront is the camera facing handed
     * to a newly built ScanFragment.
     */
    public boolean firstStart, facingFront;

    public String fieldName;

    /**
     * Reference to the current scan fragment, set only by showScanFragment; it stays null while
     * permission is missing, and the menu handlers then skip flash and facing work.
     */
    public ScanFragment scanFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PreferenceUtils.applyLanguage(this);
        setContentView(R.layout.activity_read_single_barcode);
        EdgeToEdgeUtils.enableEdgeToEdge(this);

        Intent intent = getIntent();

        // Accepts any CharSequence extra and turns it into a String; a missing extra stays null.
        fieldName = java.util.Objects.toString(intent.getCharSequenceExtra("EXTRA_NAME"), null);
        if (null == fieldName) {
            // A missing field name aborts creation, because the title and the result intent both
            // depend on it.
            throw new IllegalArgumentException("KEY_FIELD must not be null");
        }
        setTitle(fieldName);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A null bundle means a fresh start rather than a recreation after a configuration change
        // or process death.
        firstStart = null == savedInstanceState;

        if (null == savedInstanceState) {
            // A fresh start takes the facing from the caller, defaulting to the back camera.
            facingFront = intent.getBooleanExtra("EXTRA_IS_FACING_FRONT", false);
        } else {
            // A recreation takes the facing saved in onSaveInstanceState; if no scan fragment
            // existed then, the key is absent and getBoolean yields false, the back camera.
            facingFront = savedInstanceState.getBoolean("KEY_IS_FACING_FRONT");
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_read_single_barcode, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.action_flash) {
            // setFlashEnabled's boolean decides whether the menu is redrawn; after a failed toggle
            // or with no fragment, control falls through to the final return true.
            if (null != scanFragment
                    && scanFragment.setFlashEnabled(!scanFragment.flashOn)) {
                invalidateOptionsMenu();
                return true;
            }
        } else if (id == R.id.action_gallery) {
            // Request code 2 routes the picked image to the gallery branch of onActivityResult.
            Intent selectImageIntent = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(selectImageIntent, 2);
            return true;
        } else if (id == R.id.action_switch_cam_facing) {
            if (null != scanFragment) {
                boolean newIsFrontCam = !scanFragment.facingFront;
                // Switching back to the rear camera needs no check; switching to the front
                // requires a front camera to exist, else an error snackbar is shown.
                if (!newIsFrontCam
                        || ScanFragment.hasFrontCamera()) {
                    try {
                        // switch the camera facing and restart the camera
                        ScanFragment fragment = scanFragment;
                        fragment.facingFront = newIsFrontCam;
                        CameraSource cameraSource = fragment.cameraSource;
                        if (null != cameraSource) {
                            // The camera source takes 1 for front and 0 for back.
                            cameraSource.setFacing(newIsFrontCam ? 1 : 0);
                        }
                        // The flash is marked off because the restarted camera starts without it.
                        fragment.flashOn = false;
                        CameraSource previewSource = fragment.preview.cameraSource;
                        if (null != previewSource) {
                            // The running preview source is stopped before startCameraSource, so
                            // the restart does not run on top of a live camera.
                            previewSource.stop();
                        }
                        fragment.startCameraSource();
                    } catch (Exception e) {
                        onError(getResources().getString(R.string.err_cannot_toggle_camera));
                        return false;
                    }
                } else {
                    onError(getResources().getString(R.string.no_front_cam));
                    return false;
                }
                // Redraws the menu so the flash icon and title match the reset flash state.
                invalidateOptionsMenu();
                return true;
            }
        }

        // Also reached for unhandled items and a failed flash toggle, so the activity reports
        // every item as consumed.
        return true;
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // Before a scan fragment exists, the menu items keep their XML icons, titles and
        // visibility.
        if (null != scanFragment) {
            MenuItem flashItem = menu.findItem(R.id.action_flash);
            // The icon and title show the action a tap will take: with the flash on, they offer to
            // turn it off.
            flashItem.setIcon(scanFragment.flashOn
                    ? R.drawable.ic_flash_off_24dp
                    : R.drawable.ic_flash_on_24dp);
            flashItem.setTitle(scanFragment.flashOn
                    ? R.string.action_toggle_flash_off
                    : R.string.action_toggle_flash_on);

            MenuItem switchFacingItem = menu.findItem(R.id.action_switch_cam_facing);
            switchFacingItem.setVisible(ScanFragment.hasFrontCamera());
        }

        return true;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with result data is handled; a cancelled picker is ignored.
        if (requestCode == 2
                && resultCode == RESULT_OK && null != data) {
            // user has selected an Image from the gallery
            Uri imageUri = data.getData();
            InputStream iStream;
            try {
                iStream = getContentResolver()
                        .openInputStream(imageUri);
            } catch (FileNotFoundException e) {
                onError(getResources().getString(R.string.err_cannot_open_image));
                return;
            }
            // Created before decoding and then passed to the ML Kit task as its completion
            // listener, so the scan result reaches it rather than this method.
            ActivityRef resultListener = new ActivityRef(16, this);
            Bitmap imageBitmap = BitmapFactory.decodeStream(iStream);
            try {
                // The stream is no longer needed once decodeStream has returned, so a failure to
                // close it is ignored.
                iStream.close();
            } catch (IOException e) {
                // the image is read already
            }
            // A file that is no image gives no bitmap.
            if (imageBitmap == null) {
                onError(getResources().getString(R.string.err_cannot_open_image));
                return;
            }
            long now = SystemClock.elapsedRealtime();
            // Scans the bitmap with no rotation.
            InputImage image = InputImage.fromBitmap(imageBitmap, 0);
            BarcodeScanning.getClient().process(image).addOnCompleteListener(resultListener);
        }
    }

    @Override
    public final void onResult(String result, boolean uniqueResult) {
        // ignore
    }

    /**
     * Finishes with RESULT_OK and both the field name from the starting intent and the submitted
     * value as extras.
     */
    @Override
    public final void onSubmit(String value) {
        Intent intent = new Intent();
        intent.putExtra("EXTRA_NAME", fieldName)
                .putExtra("EXTRA_VALUE", value);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is the camera request sent from onStart and onClick.
        if (requestCode == 1) {
            for (int i = 0; i < permissions.length; ++i) {
                String permission = permissions[i];
                if (Manifest.permission.CAMERA.equals(permission)) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        // The permission fragment is removed explicitly before the scan fragment
                        // is shown.
                        Fragment permFragment =
                                fragmentManager.findFragmentByTag("TAG_CAMERA_PERM_FRAGMENT");
                        if (null != permFragment) {
                            fragmentManager.beginTransaction()
                                    .remove(permFragment)
                                    .commitAllowingStateLoss();
                        }

                        showScanFragment();
                    } else {
                        // A refusal keeps or restores the permission fragment with its button,
                        // from which the user can ask again.
                        showCameraPermissionFragment();
                    }
                }
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saved only while a scan fragment exists, so a facing switched from the menu survives
        // recreation.
        if (null != scanFragment) {
            savedInstanceState.putBoolean(
                    "KEY_IS_FACING_FRONT", scanFragment.facingFront);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Permission is checked on every start, so revoking or granting it in system settings
        // while the activity was stopped takes effect when it comes back.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            showScanFragment();
        } else {
            // The system dialog opens by itself only on the first start; later starts rely on the
            // button in the permission fragment.
            if (firstStart) {
                String[] neededPermissions = new String[]{Manifest.permission.CAMERA};
                // Permission has not been granted yet. Request it directly
                ActivityCompat.requestPermissions(
                        this,
                        neededPermissions,
                        1);
            }
            FragmentManager fragmentManager = getSupportFragmentManager();
            // A scan fragment restored from saved state would try to use the camera without
            // permission, so it is removed at once with commitNow before the permission fragment
            // is added.
            Fragment scanFragment = fragmentManager.findFragmentByTag("TAG_SCAN_FRAGMENT");
            if (null != scanFragment) {
                fragmentManager.beginTransaction()
                        .remove(scanFragment)
                        .commitNow();
            }
            showCameraPermissionFragment();
        }
        firstStart = false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The action_scan view asks for camera permission again with request code 1, and the
        // answer arrives in onRequestPermissionsResult.
        if (id == R.id.action_scan) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.CAMERA},
                    1);
        }
    }

    @Override
    public final void onError(String msg) {
        // Duration 0 is Snackbar's long duration; the bar is anchored to rsb_root and coloured
        // error red.
        Snackbar sb = Snackbar.make(findViewById(R.id.rsb_root),
                msg, 0);
        View sbView = sb.getView();
        sbView.requestFocusFromTouch();
        int color = getResources().getColor(R.color.error_red);
        sbView.setBackgroundColor(color);
        sb.show();
    }

    public final void showCameraPermissionFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment camPermFragment =
                fragmentManager.findFragmentByTag("TAG_CAMERA_PERM_FRAGMENT");
        // Reuses a permission fragment that already exists under its tag, so repeated calls do not
        // stack copies.
        if (null == camPermFragment) {
            camPermFragment = new ActionButtonFragment();

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_container,
                    camPermFragment,
                    "TAG_CAMERA_PERM_FRAGMENT");
            // commitAllowingStateLoss lets this run from permission callbacks that can arrive
            // after the state has been saved.
            transaction.commitAllowingStateLoss();
        }
    }

    public final void showScanFragment() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment scanFragment = fm.findFragmentByTag(
                "TAG_SCAN_FRAGMENT");
        // A fragment found by tag, for example one restored after recreation, is adopted as is;
        // only a new one gets the current facing as its argument.
        if (null == scanFragment) {
            boolean isFacingFront = facingFront;
            ScanFragment newFragment = new ScanFragment();
            Bundle args = new Bundle();
            args.putBoolean("KEY_IS_FACING_FRONT", isFacingFront);
            newFragment.setArguments(args);
            this.scanFragment = newFragment;

            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.fragment_container,
                    this.scanFragment,
                    "TAG_SCAN_FRAGMENT");
            transaction.commitAllowingStateLoss();

            // The menu is redrawn because onPrepareOptionsMenu only sets the flash and facing
            // items once scanFragment is non-null.
            invalidateOptionsMenu();
        } else {
            this.scanFragment = ((ScanFragment) scanFragment);
        }
    }
}
