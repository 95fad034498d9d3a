/*
 * Observer whose kind selects one of two jobs. Kinds 0 and 1 run the same readiness check, one for
 * each of SheetSettingsViewModel's sheet and column sources: once both sources hold a value,
 * sheetsLiveData is set to TRUE. Any other kind treats target as a Button and enables it when TRUE
 * arrives.
 */
package app.sheets;

import android.widget.Button;

import androidx.lifecycle.Observer;


import java.util.List;

public final class SettingsObserver implements Observer {
    public final int kind;
    public final Object target;

    public SettingsObserver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                List list = (List) obj;
                SheetSettingsViewModel sheetSettingsViewModel = (SheetSettingsViewModel) this.target;
                // The received list is ignored and readiness is read from the view model, so it
                // does not matter which query finishes first.
                if (sheetSettingsViewModel.sheetsData.getValue() == null || sheetSettingsViewModel.columnsData.getValue() == null) {
                    return;
                }
                sheetSettingsViewModel.sheetsLiveData.setValue(Boolean.TRUE);
                break;
            case 1:
                List list2 = (List) obj;
                SheetSettingsViewModel sheetSettingsViewModel2 = (SheetSettingsViewModel) this.target;
                if (sheetSettingsViewModel2.sheetsData.getValue() == null || sheetSettingsViewModel2.columnsData.getValue() == null) {
                    return;
                }
                sheetSettingsViewModel2.sheetsLiveData.setValue(Boolean.TRUE);
                break;
            default:
                Boolean bool = (Boolean) obj;
                Button button = (Button) this.target;
                // FALSE leaves the button as it was; this observer never disables it.
                if (bool.booleanValue()) {
                    button.setEnabled(true);
                    break;
                }
                break;
        }
    }
}
