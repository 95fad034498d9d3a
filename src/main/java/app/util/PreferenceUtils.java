/*
 * Reads and writes the app's default SharedPreferences, taking every key name from string or array
 * resources. It provides the date stamp text, checks for a stored language or password, switches
 * the locale of a Context's resources, and saves a map of typed settings in bulk. Nothing is
 * cached, so each call sees the values stored at that moment.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.Log;
import android.util.Pair;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.evlera.barcode2sheets.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class PreferenceUtils {
    /**
     * Returns the stored pattern string unchanged unless it is non-empty and the dot setting
     * equals pref_date_dot_enable. For example, with pattern yyyy-MM-dd and the setting enabled
     * the result is today's date in that form; with it off, the literal yyyy-MM-dd. An invalid
     * pattern makes SimpleDateFormat throw.
     */
    public static String getDateFormat(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String string = sharedPreferences.getString(context.getString(R.string.pref_date_main), "");
        if (!string.equals("") && sharedPreferences.getString(context.getResources().getString(R.string.pref_date_dot), context.getResources().getString(R.string.pref_date_dot_default)).equals(context.getResources().getString(R.string.pref_date_dot_enable))) {
            Calendar.getInstance().get(1);
            return new SimpleDateFormat(string).format(Calendar.getInstance().getTime());
        }
        return string;
    }

    /**
     * Any stored value counts, even an empty string; only an absent key gives false. This reads
     * pref_language, while applyLanguage reads pref_language_main.
     */
    public static boolean hasLanguageSetting(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(context.getResources().getString(R.string.pref_language), null) != null;
    }

    /**
     * True when a non-empty password is stored under settings_key_password (set by SetPWActivity,
     * removed by the settings' clear-password entry).
     */
    public static boolean isPasswordProtected(Context context) {
        String password = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getResources().getString(R.string.settings_key_password), null);
        return password != null && !password.isEmpty();
    }

    /**
     * Changes the Configuration returned by getResources() in place. A null value or the
     * system-default value leaves the locale alone. zh-rHK and zh-rTW both map to traditional
     * Chinese, and any other code is only logged.
     */
    public static void applyLanguage(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        String string = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getResources().getString(R.string.pref_language_main), null);
        if (string != null && !string.equals(context.getResources().getString(R.string.pref_language_system_default))) {
            switch (string) {
                case "en":
                    configuration.locale = Locale.ENGLISH;
                    Log.d("Common", "Language: english");
                    break;
                case "zh-rCN":
                    configuration.locale = Locale.SIMPLIFIED_CHINESE;
                    Log.d("Common", "Language: schinese");
                    break;
                case "zh-rHK":
                case "zh-rTW":
                    configuration.locale = Locale.TRADITIONAL_CHINESE;
                    Log.d("Common", "Language: tchinese");
                    break;
                default:
                    Log.d("Common", "Language: unknown");
                    break;
            }
        }
        // Runs in every case, so even an unchanged configuration is pushed back to the resources.
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }

    /**
     * Rewrites every key listed in the three resource arrays. A value is stored only if the map
     * holds the type that key's array stands for; otherwise the key ends up removed. For example,
     * a key from the boolean array mapped to Integer 1 is dropped, not converted. Keys outside the
     * arrays are untouched.
     */
    public static void savePreferences(AppCompatActivity activity, Map map) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        new HashMap();
        // Each key list is paired with the value type it is stored as
        for (Pair pair : new Pair[]{new Pair(activity.getResources().getStringArray(R.array.storage_preference_boolean), "b"), new Pair(activity.getResources().getStringArray(R.array.storage_preference_integer), "i"), new Pair(activity.getResources().getStringArray(R.array.storage_preference_string), "s")}) {
            for (String str : (String[]) pair.first) {
                Object obj = map.get(str);
                // Removing first means a missing or mistyped value clears the old entry. A put for
                // the same key in this editor overrides the removal.
                edit.remove(str);
                if (((String) pair.second).equals("b") && (obj instanceof Boolean)) {
                    edit.putBoolean(str, ((Boolean) obj).booleanValue());
                } else if (((String) pair.second).equals("i") && (obj instanceof Integer)) {
                    edit.putInt(str, ((Integer) obj).intValue());
                } else if (((String) pair.second).equals("s") && (obj instanceof String)) {
                    edit.putString(str, (String) obj);
                }
            }
        }
        edit.apply();
    }
}
