/*
 * Startup screen that routes by stored preferences. Until the setup-done flag is set, it stores 68
 * under the version key and opens SetupActivity. Afterwards it reads the stored version. A value
 * of 68 goes straight to MainActivity. A value at least as high as the highest supported version
 * is rewritten to 68 first and then goes there too. Anything lower starts a background migration
 * task built with that value and this activity.
 */
package com.evlera.barcode2sheets;

import app.util.PreferenceUtils;
import app.util.EdgeToEdgeUtils;

import app.ui.ActionHandler;

import app.task.BackgroundTask;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.evlera.barcode2sheets.setup.SetupActivity;

import app.base.BaseActivity;

import androidx.preference.PreferenceManager;

import app.core.TaggedDelegate;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SplashActivity extends BaseActivity {

    /**
     * Only the maximum, 41, is read, and Collections.max needs the list to be non-empty.
     */
    public static final List supportedVersions = Arrays.asList(22, 34, 41);
    public SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceUtils.applyLanguage(this);
        setContentView(2131492908);
        EdgeToEdgeUtils.enableEdgeToEdge(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The flag defaults to false, so a fresh install takes the setup branch.
        if (!prefs.getBoolean(getResources().getString(2131886313), false)) {
            prefs.edit().putInt(getResources().getString(2131886303), 68)
                    .apply();
            startActivity(new Intent(this, SetupActivity.class));
            overridePendingTransition(0, 0);
            finish();
            return;
        }

        // Example: a stored 34 is below 41 and migrates; a stored 50 or 70 is at least 41 and is
        // rewritten to 68 with no migration.
        int lastVersion = prefs.getInt(getResources().getString(2131886303), 68);
        if (lastVersion == 68) {
            Log.d(SplashActivity.class.getSimpleName(),
                    "Last app version = " + lastVersion + ". No migration needed.");
            openMain();

        } else if (lastVersion >= (int) Collections.max(supportedVersions)) {
            Log.d(SplashActivity.class.getSimpleName(),
                    "Last app version = " + lastVersion + ". Proceed set latest version number.");
            prefs.edit().putInt(getResources().getString(2131886303), 68)
                    .apply();
            openMain();

        } else {
            Log.d(SplashActivity.class.getSimpleName(),
                    "Last app version = " + lastVersion + ". Proceed app migration.");
            BackgroundTask task = new BackgroundTask(SplashActivity.class.getSimpleName(),
                    new ActionHandler(lastVersion, 5, this),
                    new TaggedDelegate(9, this));
            task.execute();
        }
    }

    /**
     * Finishing after the start drops the splash screen from the back stack, and the zero
     * transition suppresses the animation.
     */
    public final void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(0, 0);
        finish();
    }
}
