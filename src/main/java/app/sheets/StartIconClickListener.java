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

    public StartIconClickListener(SheetSettingsFragment sheetSettingsFragment, int i) {
        this.kind = i;
        this.fragment = sheetSettingsFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                SheetSettingsFragment sheetSettingsFragment = this.fragment;
                Intent intent = new Intent(sheetSettingsFragment.q(), ReadSingleBarcodeActivity.class);
                // The field hint is sent as EXTRA_NAME and comes back in the result, where A()
                // matches it against the hints to pick the field. The two hints must differ.
                intent.putExtra("EXTRA_NAME", sheetSettingsFragment.idEdit.getHint());
                // Request code 2 is the only one A() handles.
                sheetSettingsFragment.c(intent, 2);
                return;
            case 1:
                SheetSettingsFragment sheetSettingsFragment2 = this.fragment;
                Intent intent2 = new Intent(sheetSettingsFragment2.q(), ReadSingleBarcodeActivity.class);
                intent2.putExtra("EXTRA_NAME", sheetSettingsFragment2.nameEdit.getHint());
                sheetSettingsFragment2.c(intent2, 2);
                return;
            default:
                MessageDialogFragment.newInstance(null, this.fragment.t().getString(2131886246), false).c0(this.fragment.p(), "HelpStartColumnDialog");
                return;
        }
    }
}
