/*
 * On each click, packs the import dialog's title, message, plain-text flag and button labels into
 * arguments and shows a new ImportDialogFragment under one tag.
 */
package listeners;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.sheets.ImportDialogFragment;

/**
 * Kind 5: the import button of ImportSettingsActivity. Shows ImportDialogFragment, whose positive
 * button opens the JSON file picker (request code 1).
 */
public final class ImportClickListener implements View.OnClickListener {
    public final int kind;
    public final AppCompatActivity activity;

    public ImportClickListener(int kind, AppCompatActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Bundle args = new Bundle();
        args.putString("KEY_TITLE", activity.getString(2131886265));
        args.putString("KEY_MSG", activity.getString(2131886269));
        // False marks the message as plain text rather than HTML.
        args.putBoolean("KEY_IS_HTML", false);
        args.putString("KEY_POSITIVE_TEXT", activity.getString(android.R.string.ok));
        args.putString("KEY_NEGATIVE_TEXT", activity.getString(android.R.string.cancel));
        ImportDialogFragment dialog = new ImportDialogFragment();
        dialog.setArguments(args);
        // The tag lets the fragment manager find the dialog again, for instance after the activity
        // is recreated.
        dialog.show(activity.getSupportFragmentManager(), "TAG_IMPORT_DIALOG");
    }
}
