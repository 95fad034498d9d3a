package app.sheets;

import android.content.Intent;
import android.view.View;

import com.evlera.barcode2sheets.settings.ReadSingleBarcodeActivity;

/**
 * Start-icon handler shared by three fields. Kind 0 scans into the sheet ID, kind 1 into the sheet
 * name, and any other kind shows the start-column help dialog.
 */
public final class StartIconClickListener implements View.OnClickListener {
    public final int kind;
    public final SheetSettingsFragment fragment;

    public StartIconClickListener(SheetSettingsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                SheetSettingsFragment sheetSettingsFragment = this.fragment;
                Intent intent = new Intent(sheetSettingsFragment.getContext(), ReadSingleBarcodeActivity.class);
                // The field hint is sent as EXTRA_NAME and comes back in the result, where onActivityResult
                // matches it against the hints to pick the field. The two hints must differ.
                intent.putExtra("EXTRA_NAME", sheetSettingsFragment.idEdit.getHint());
                // Request code 2 is the only one onActivityResult handles.
                sheetSettingsFragment.startActivityForResult(intent, 2);
                return;
            case 1:
                SheetSettingsFragment sheetSettingsFragment2 = this.fragment;
                Intent intent2 = new Intent(sheetSettingsFragment2.getContext(), ReadSingleBarcodeActivity.class);
                intent2.putExtra("EXTRA_NAME", sheetSettingsFragment2.nameEdit.getHint());
                sheetSettingsFragment2.startActivityForResult(intent2, 2);
                return;
            default:
                MessageDialogFragment.newInstance(null, this.fragment.getResources().getString(2131886246), false).show(this.fragment.getParentFragmentManager(), "HelpStartColumnDialog");
                return;
        }
    }
}
