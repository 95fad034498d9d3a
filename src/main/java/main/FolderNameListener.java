/*
 * Saves the folder name the user enters into the default shared preferences and reads it back for
 * exports. When no name is stored, the app name is used instead.
 */
package main;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import com.evlera.barcode2sheets.R;

/**
 * Takes the folder name of the folder dialog (nav drawer): it is stored as a preference and names
 * the folder in Downloads that CSV exports are saved to.
 */
public class FolderNameListener {
    public final Context context;

    public FolderNameListener(Context context) {
        this.context = context;
    }

    public void onNameEntered(String name) {
        // The name is trimmed before it is stored, so an all-space entry is saved as empty, and
        // getFolder then treats it as unset.
        String folder = name.trim();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.settings_key_export_folder), folder).apply();
        // The apply call writes asynchronously, and the toast shows the trimmed name, not the raw
        // input.
        Toast.makeText(context, context.getString(R.string.folder_name_saved, folder), Toast.LENGTH_SHORT).show();
    }

    /** The export folder: the stored name, else the app name; spaces removed. */
    public static String getFolder(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String folder = prefs.getString(context.getString(R.string.settings_key_export_folder), null);
        // For example, a stored "My Scans" gives "MyScans". Only plain spaces are removed, so tabs
        // stay, and the app-name fallback loses its spaces too.
        return (folder == null || folder.isEmpty() ? context.getString(R.string.app_name) : folder).replace(" ", "");
    }
}
