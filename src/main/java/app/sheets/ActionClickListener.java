/*
 * Handles a click in one of three ways, chosen by kind, using first and second as the objects that
 * branch casts them to. Kind 0 collects the allowed shared preferences and the sheet and column
 * lists from SheetSettingsViewModel, writes them as JSON to settings.json in the external cache
 * directory, and offers that file through a share chooser. Kind 1 opens AddColActivity for the
 * tapped column row. Any other kind passes the click to an ExportClickListener and then dismisses
 * a Snackbar. If first or second has the wrong type for its kind, onClick throws
 * ClassCastException.
 */
package app.sheets;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.preference.PreferenceManager;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.stream.JsonWriter;

import export.ExportClickListener;

import columns.ColumnItemHolder;
import columns.ColumnItemListener;

import com.evlera.barcode2sheets.room.entities.ColSetting;
import com.evlera.barcode2sheets.settings.ExportSettingsActivity;
import com.evlera.barcode2sheets.settings.SettingsJsonObject;
import com.evlera.barcode2sheets.settings.editcol.AddColActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 exports settings, 1 opens the column editor, and any other
     * value forwards the click to an export listener.
     */
    public final int kind;
    /**
     * Untyped payload read according to kind: first is an ExportSettingsActivity, ColumnItemHolder
     * or Snackbar, and second is a SheetSettingsViewModel, the clicked View or an
     * ExportClickListener.
     */
    public final Object first;
    public final Object second;

    public ActionClickListener(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ExportSettingsActivity exportSettingsActivity = (ExportSettingsActivity) this.first;
                SheetSettingsViewModel sheetSettingsViewModel = (SheetSettingsViewModel) this.second;
                List list = (List) sheetSettingsViewModel.columnsData.getValue();
                List list2 = (List) sheetSettingsViewModel.sheetsData.getValue();
                // Both lists come from LiveData, so getValue is null until the database has
                // emitted; a click before then does nothing and shows no message.
                if (list != null && list2 != null) {
                    Map<String, ?> all = PreferenceManager.getDefaultSharedPreferences(exportSettingsActivity).getAll();
                    HashMap map = new HashMap();
                    // Together the three string arrays form the set of preference keys allowed
                    // into the export. Only preferences whose key appears in one of them are
                    // copied into map, and each keeps the value object getAll returned.
                    String[] stringArray = exportSettingsActivity.getResources().getStringArray(2130903043);
                    String[] stringArray2 = exportSettingsActivity.getResources().getStringArray(2130903044);
                    String[] stringArray3 = exportSettingsActivity.getResources().getStringArray(2130903045);
                    ArrayList arrayList = new ArrayList();
                    Collections.addAll(arrayList, stringArray);
                    Collections.addAll(arrayList, stringArray2);
                    Collections.addAll(arrayList, stringArray3);
                    for (Map.Entry entry : all.entrySet()) {
                        if (arrayList.contains(entry.getKey())) {
                            map.put((String) entry.getKey(), entry.getValue());
                        }
                    }
                    SettingsJsonObject settingsJsonObject = new SettingsJsonObject(map, list, list2);
                    Gson gson = new Gson();
                    StringWriter stringWriter = new StringWriter();
                    try {
                        // keeps the IOException handler below legal
                        if (false) {
                            throw (IOException) null;
                        }
                        JsonWriter jsonWriter = gson.newJsonWriter(stringWriter);
                        // The JSON is built in memory first. An IOException here is rethrown as
                        // the unchecked JsonIOException, so it leaves onClick instead of reaching
                        // the toast handler below.
                        gson.toJson(settingsJsonObject, SettingsJsonObject.class, jsonWriter);
                    } catch (IOException e) {
                        throw new JsonIOException(e);
                    }
                    String json = stringWriter.toString();
                    try {
                        // The name is fixed, so each export overwrites the previous settings.json.
                        File file = new File(exportSettingsActivity.getExternalCacheDir(), "settings.json");
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream);
                        try {
                            outputStreamWriter.write(json);
                            outputStreamWriter.flush();
                        } finally {
                            outputStreamWriter.close();
                        }
                        // FileProvider turns the cache file into a content URI that the receiving
                        // app can read. The authority must match a provider declared for the app,
                        // or getUriForFile throws IllegalArgumentException.
                        Uri uri = FileProvider.getUriForFile(exportSettingsActivity, "com.evlera.barcode2sheets.fileprovider", file);
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.SEND");
                        // The message/rfc822 type steers the chooser toward email apps, with the
                        // JSON attached as EXTRA_STREAM and an empty subject and body.
                        intent.setType("message/rfc822");
                        intent.putExtra("android.intent.extra.SUBJECT", "");
                        intent.putExtra("android.intent.extra.TEXT", "");
                        intent.putExtra("android.intent.extra.STREAM", uri);
                        exportSettingsActivity.startActivity(Intent.createChooser(intent, "Share file"));
                    } catch (IOException e) {
                        Toast.makeText(exportSettingsActivity, "Export settings error", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 1:
                ColumnItemHolder holder = (ColumnItemHolder) this.first;
                // If the adapter has no click listener, the tap is ignored.
                ColumnItemListener listener = holder.adapter.clickListener;
                if (listener != null) {
                    // The holder's current adapter position indexes listener.items, so that list
                    // must match what the adapter shows.
                    int position = holder.getBindingAdapterPosition();
                    ((View) this.second).getId();
                    Context context = listener.context;
                    ColSetting colSetting = (ColSetting) listener.items.get(position);
                    Intent intent = new Intent(context, AddColActivity.class);
                    // AddColActivity is told which column to show only through its id under
                    // KEY_ID.
                    intent.putExtra("KEY_ID", colSetting.getId());
                    context.startActivity(intent);
                }
                break;
            default:
                // The click reaches the export listener before the snackbar in first is dismissed.
                Snackbar bar = (Snackbar) this.first;
                ((ExportClickListener) this.second).onClick(view);
                bar.dismiss();
                break;
        }
    }
}
