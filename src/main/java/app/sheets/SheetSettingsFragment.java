/*
 * Edits the target sheet settings: the sheet id, the sheet name with a toggle between using it as
 * typed or as a date pattern, the start column, and a remember checkbox. onCreate loads the
 * default SharedPreferences. onViewCreated binds the views, fills them through loadSettings, and
 * then attaches FieldTextWatcher and StartIconClickListener instances that call back into
 * validateField, updateFormatHelper and startActivityForResult. Scanned values come back through
 * onActivityResult. saveSettings writes the form to the preferences and inserts a SheetInfo row in
 * the background. onClick opens ShowQRCodeActivity, a date pattern dialog, or a help page.
 */
package app.sheets;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import app.task.BackgroundTask;

import com.evlera.barcode2sheets.room.entities.SheetInfo;
import com.evlera.barcode2sheets.settings.ShowQRCodeActivity;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.scanner.support.MultiTask;
import app.work.db.Holder;

public class SheetSettingsFragment extends Fragment implements View.OnClickListener, MaterialButtonToggleGroup.OnButtonCheckedListener {
    public TextInputEditText formatEdit;
    public TextInputLayout formatLayout;
    public TextInputEditText idEdit;
    public TextInputLayout idLayout;
    public TextInputEditText nameEdit;
    public TextInputLayout nameLayout;
    public CheckBox rememberCheck;
    public TextView helpText;
    public SharedPreferences prefs;
    public MaterialButtonToggleGroup toggleGroup;

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only successful results with request code 2 are handled, the code StartIconClickListener
        // uses; a cancelled scan changes nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            // EXTRA_NAME carries back the hint of the field that started the scan. Comparing it
            // with each field's hint picks the destination, and a hint that matches neither field
            // drops the value.
            final String stringExtra = intent.getStringExtra("EXTRA_NAME");
            final String stringExtra2 = intent.getStringExtra("EXTRA_VALUE");
            if (stringExtra.equals(this.idEdit.getHint())) {
                // setText fires the field's FieldTextWatcher, so a scanned value is validated just
                // like typed text.
                this.idEdit.setText(stringExtra2);
                return;
            }
            if (stringExtra.equals(this.nameEdit.getHint())) {
                this.nameEdit.setText(stringExtra2);
            }
        }
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // prefs must be ready before onViewCreated, because loadSettings reads it there.
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this.requireContext());
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        return layoutInflater.inflate(2131493053, viewGroup, false);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle bundle) {
        (this.idLayout = (TextInputLayout) view.findViewById(2131296878)).setStartIconOnClickListener(new StartIconClickListener(this, 0));
        this.idEdit = (TextInputEditText) view.findViewById(2131296505);
        this.nameLayout = (TextInputLayout) view.findViewById(2131296879);
        this.nameEdit = (TextInputEditText) view.findViewById(2131296506);
        this.formatLayout = (TextInputLayout) view.findViewById(2131296880);
        this.formatEdit = (TextInputEditText) view.findViewById(2131296507);
        this.rememberCheck = (CheckBox) view.findViewById(2131296404);
        (this.toggleGroup = (MaterialButtonToggleGroup) view.findViewById(2131296623)).addOnButtonCheckedListener(this);
        this.helpText = (TextView) view.findViewById(2131296917);
        Calendar.getInstance().get(1);
        final Calendar instance = Calendar.getInstance();
        // The help text gets the pattern and the current date formatted with it, so the user sees
        // an example beside the pattern.
        final Object[] array = { "yyyy-MM-dd", new SimpleDateFormat("yyyy-MM-dd").format(instance.getTime()) };
        this.helpText.setText(this.getResources().getString(2131886198, array));
        // loadSettings runs before the text watchers are attached, so filling the fields does not
        // validate them. The name may still be validated, because toggleGroup.check can reach
        // onButtonChecked, which was registered above.
        this.loadSettings();
        this.idEdit.addTextChangedListener(new FieldTextWatcher(this, 0));
        this.nameLayout.setStartIconOnClickListener(new StartIconClickListener(this, 1));
        this.nameEdit.addTextChangedListener(new FieldTextWatcher(this, 1));
        this.formatLayout.setStartIconOnClickListener(new StartIconClickListener(this, 2));
        this.formatEdit.addTextChangedListener(new FieldTextWatcher(this, 2));
        ((TextView) view.findViewById(2131296912)).setOnClickListener(this);
        ((Button) view.findViewById(2131296377)).setOnClickListener(this);
        ((Button) view.findViewById(2131296378)).setOnClickListener(this);
    }

    /**
     * Returns whether the field is valid, and as a side effect sets or clears the error on the
     * matching layout. An EditText that is none of the three fields returns true and is left
     * unchanged.
     */
    public final boolean validateField(final EditText editText) {
        final String string = editText.getText().toString();
        if (editText == this.idEdit) {
            if (string.trim().equals("")) {
                this.idLayout.setError(this.getResources().getString(2131886223));
                return false;
            }
            // The id must be a bare identifier, not a pasted link. Any of these fragments, such as
            // "://" in a full URL, makes it invalid.
            for (final String s : new String[] { "://", "https://", "http://", "docs.google.com", "/spreadsheets/", "/d/", "/edit" }) {
                if (string.contains(s)) {
                    this.idLayout.setError(this.getResources().getString(2131886273));
                    return false;
                }
            }
            this.idLayout.setError(null);
            return true;
        }
        else if (editText == this.nameEdit) {
            if (string.trim().equals("")) {
                this.nameLayout.setError(this.getResources().getString(2131886224));
                return false;
            }
            // In date mode the name must be a pattern SimpleDateFormat accepts. Formatting the
            // current time tests this, and an unquoted non-pattern letter such as q raises
            // IllegalArgumentException.
            if (this.toggleGroup.getCheckedButtonId() == 2131296375) {
                try {
                    Calendar.getInstance().get(1);
                    final Calendar instance = Calendar.getInstance();
                    new SimpleDateFormat(string).format(instance.getTime());
                }
                catch (IllegalArgumentException ex) {
                    this.nameLayout.setError(this.getResources().getString(2131886272));
                    return false;
                }
            }
            this.nameLayout.setError(null);
            return true;
        }
        else {
            if (editText != this.formatEdit) {
                return true;
            }
            // The start column must be one or two uppercase letters. "B" and "AA" pass; "AAA",
            // "b1" and an empty string fail.
            if (!string.matches("[A-Z]{1,2}$")) {
                this.formatLayout.setError(this.getResources().getString(2131886277));
                return false;
            }
            this.formatLayout.setError(null);
            return true;
        }
    }

    /**
     * If no toggle button is checked, this throws IllegalStateException before anything is written
     * to the preferences or the database.
     */
    public final void saveSettings() {
        final String label = this.getResources().getString(2131886585);
        final String sheetId = this.idEdit.getText().toString();
        final String sheetName = this.nameEdit.getText().toString();
        final String startColumn = this.formatEdit.getText().toString();
        final boolean checked = this.rememberCheck.isChecked();
        final int checkedButtonId = this.toggleGroup.getCheckedButtonId();
        String nameFormat;
        // The stored format is one of two resource strings, which loadSettings later compares to
        // check the same button again.
        if (checkedButtonId == 2131296375) {
            nameFormat = this.getResources().getString(2131886583);
        }
        else if (checkedButtonId == 2131296376) {
            nameFormat = this.getResources().getString(2131886584);
        }
        else {
            nameFormat = null;
        }
        if (nameFormat == null) {
            throw new IllegalStateException("Sheet name format should not be null at this stage");
        }
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        this.prefs.edit().putString(this.getResources().getString(2131886318), label).putString(this.getResources().getString(2131886315), sheetId)
                .putString(this.getResources().getString(2131886316), sheetName).putString(this.getResources().getString(2131886320), startColumn)
                .putString(this.getResources().getString(2131886317), nameFormat).putBoolean(this.getResources().getString(2131886287), checked).apply();
        final MultiTask repository = new MultiTask(this.requireActivity().getApplication());
        final SheetInfo info = new SheetInfo(label, sheetId, sheetName, nameFormat, System.currentTimeMillis());
        // No callback is given, so nothing here learns whether or when the insert finished.
        new BackgroundTask("insert", new Holder(5, repository, info), null).execute(new Void[0]);
    }

    /**
     * Missing keys fall back to an empty id and name, a default start column resource, and an
     * unchecked box.
     */
    public final void loadSettings() {
        this.idEdit.setText(this.prefs.getString(this.getResources().getString(2131886315), ""));
        this.nameEdit.setText(this.prefs.getString(this.getResources().getString(2131886316), ""));
        this.formatEdit.setText(this.prefs.getString(this.getResources().getString(2131886320), this.getResources().getString(2131886203)));
        this.rememberCheck.setChecked(this.prefs.getBoolean(this.getResources().getString(2131886287), false));
        // Any stored format other than the date-mode string, including a missing one, selects the
        // as-typed button.
        final int buttonId = this.prefs.getString(this.getResources().getString(2131886317), this.getResources().getString(2131886584)).equals(this.getResources().getString(2131886583))
                ? 2131296375 : 2131296376;
        this.toggleGroup.check(buttonId);
        this.updateFormatHelper();
    }

    /**
     * Shows the sheet name that will result under the name field. In date mode the pattern yyyy
     * previews as the current year. An invalid pattern, or no checked button, gives an empty
     * preview.
     */
    public final void updateFormatHelper() {
        final String string = this.nameEdit.getText().toString();
        final int checkedButtonId = this.toggleGroup.getCheckedButtonId();
        String s;
        // 2131296376 keeps the name as typed, 2131296375 treats it as a date pattern
        if (checkedButtonId != 2131296376) {
            if (checkedButtonId != 2131296375) {
                s = "";
            }
            else {
                try {
                    Calendar.getInstance().get(1);
                    final Calendar instance = Calendar.getInstance();
                    s = new SimpleDateFormat(string).format(instance.getTime());
                }
                catch (IllegalArgumentException ex) {
                    s = "";
                }
            }
        }
        else {
            s = string;
        }
        this.nameLayout.setHelperText(this.getResources().getString(2131886497, new Object[] { s }));
    }

    @Override
    public final void onButtonChecked(final MaterialButtonToggleGroup group, final int checkedId, final boolean checked) {
        // The group reports both the button that was unchecked and the one that was checked;
        // acting only on checked ones avoids doing the work twice.
        if (checked) {
            final int checkedButtonId = this.toggleGroup.getCheckedButtonId();
            // The date help shows only in date mode.
            this.helpText.setVisibility((checkedButtonId == 2131296375) ? View.VISIBLE : View.GONE);
            // Switching mode revalidates the name, because text that is fine as typed may not be a
            // valid date pattern. The preview is refreshed only when the name passes.
            if (this.validateField(this.nameEdit)) {
                this.updateFormatHelper();
            }
        }
    }

    @Override
    public final void onClick(final View view) {
        final int id = view.getId();
        if (id == 2131296377) {
            final EditText[] array = { this.idEdit, this.nameEdit };
            boolean valid = true;
            // &= does not short-circuit, so both fields are validated and both can show errors at
            // the same time.
            for (int i = 0; i < 2; ++i) {
                valid &= this.validateField(array[i]);
            }
            if (valid) {
                final Intent intent = new Intent(this.getContext(), ShowQRCodeActivity.class);
                // Only the raw id and name go to the QR screen; the start column and mode are not
                // passed.
                intent.putExtra("KEY_SHEET_ID", this.idEdit.getText().toString());
                intent.putExtra("KEY_SHEET_NAME", this.nameEdit.getText().toString());
                this.startActivity(intent);
            }
            return;
        }
        if (id == 2131296912) {
            Calendar.getInstance().get(1);
            final Calendar instance = Calendar.getInstance();
            final String format = new SimpleDateFormat("yyyy-MM-dd").format(instance.getTime());
            MessageDialogFragment.newInstance(null, this.getResources().getString(2131886532, new Object[] { "yyyy-MM-dd", format }), false).show(this.getParentFragmentManager(), "SheetNameFormatDialog");
            return;
        }
        if (id == 2131296378) {
            final PackageManager packageManager = this.requireActivity().getPackageManager();
            final Intent intent2 = new Intent("android.intent.action.VIEW");
            intent2.setData(Uri.parse(this.getResources().getString(2131886566)));
            // resolveActivity is null when no installed app can open the link. In that case a
            // dialog shows the address as an HTML anchor instead.
            if (intent2.resolveActivity(packageManager) != null) {
                this.startActivity(intent2);
                return;
            }
            final String url = this.getResources().getString(2131886566);
            final String string = "<br><a href=\"" + url + "\">" + url + "</a> ";
            MessageDialogFragment.newInstance(null, this.getResources().getString(2131886257, new Object[] { string }), true).show(this.getParentFragmentManager(), "HelpDialog");
        }
    }
}
