/*
 * Serves two contextual action modes from one callback, chosen by mode: mode 0 drives
 * MainActivity's manual-input mode, and any other mode drives ExportFragment's selection mode.
 * Creation inflates the menu and sets up views. Prepare refreshes item state, item clicks dispatch
 * menu actions, and destroy undoes what creation changed. In mode 0, creation hides the list,
 * count text and add button, and destroy shows them again. In the other mode, creation stores the
 * custom view's count text and select-all box on the fragment and disables the activity's status
 * switch; destroy clears the selection, rebinds the affected rows and re-enables the switch.
 */
package app.camera;

import export.ExportFragment;
import export.HistoryItemFragment;
import app.zalnerel.ActionInfo;
import app.zalnerel.ManualInputDialogFragment;
import app.zalnerel.TextAction;
import app.event.StatusEvent;
import export.ExportCallbacks;
import app.view.MultiClickListener;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.evlera.barcode2sheets.MainActivity;
import com.evlera.barcode2sheets.R;
import com.evlera.barcode2sheets.history.HistoryActivity;
import com.evlera.barcode2sheets.room.entities.ScanInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ActionModeCallback implements ActionMode.Callback {

    /**
     * 0 means target is a MainActivity; every other value means target is an ExportFragment. A
     * target of the wrong type fails with ClassCastException at the first cast in any callback.
     */
    public final int mode;

    public final Object target;

    public ActionModeCallback(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * Mode 0 hands the item to the activity's options-menu handling, so menu ids behave as in the
     * normal options menu. The other mode handles delete, export and copy here and returns true
     * for any item id, including unknown ones.
     */
    @Override
    public final boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        switch (this.mode) {
            case 0:
                return ((MainActivity) this.target).onOptionsItemSelected(menuItem);
            default:
                ExportFragment exportFragment = (ExportFragment) this.target;
                // The selection list holds adapter positions as Integer, as onDestroyActionMode
                // shows. Sorting it in place changes the shared list, so the converted infos
                // follow ascending position order.
                List list = exportFragment.viewModel.getItems();
                Collections.sort(list);
                // Only the delete branch reads wData, and only for its size.
                ArrayList wData = exportFragment.adapter.toInfos(list);
                int itemId = menuItem.getItemId();
                if (itemId != R.id.action_delete) {
                    if (itemId == R.id.action_export) {
                        // Only on API 28 and below, and only when checkSelfPermission gives a nonzero result for
                        // WRITE_EXTERNAL_STORAGE, is the permission requested instead of saving.
                        if (Build.VERSION.SDK_INT <= 28
                                && ContextCompat.checkSelfPermission(exportFragment.requireContext(), "android.permission.WRITE_EXTERNAL_STORAGE")
                                        != 0) {
                            // Request code 3 marks this request when the fragment receives the
                            // permission result.
                            String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
                            // requestPermissions needs an attached fragment, so a detached one
                            // fails here with a clear message.
                            if (exportFragment.getHost() == null) {
                                throw new IllegalStateException(
                                        "Fragment " + exportFragment + " not attached to Activity");
                            }
                            exportFragment.requestPermissions(permissions, 3);
                        } else {
                            // Reached when the API level is above 28, or when checkSelfPermission
                            // returned 0, which is PERMISSION_GRANTED.
                            exportFragment.saveToDownloads();
                        }
                    } else if (itemId == R.id.action_copy) {
                        // Only the first info's barcode goes to the clipboard. onPrepareActionMode
                        // shows this item only when adapter.selected has exactly one entry.
                        ArrayList infos = exportFragment.adapter.toInfos(list);
                        // With no infos, nothing is copied and no status event is posted.
                        if (infos.size() > 0) {
                            ((ClipboardManager) exportFragment.requireActivity().getSystemService(Context.CLIPBOARD_SERVICE))
                                    .setPrimaryClip(
                                            ClipData.newPlainText(
                                                    exportFragment.getResources().getString(R.string.barcode),
                                                    ((ScanInfo) infos.get(0)).getBarcode()));
                            // Posting through the view model's status events lets observers show
                            // the copied-to-clipboard message.
                            exportFragment.viewModel.getStatusEvents().setValue(
                                    new StatusEvent(
                                            false,
                                            exportFragment
                                                    .getResources()
                                                    .getString(R.string
                                                                    .barcode_copied_to_clipboard)));
                        }
                    }
                } else {
                    // Nothing is deleted here. A HistoryItemFragment dialog opens on the
                    // fragment's child manager with the count under KEY_COUNT; for example, three
                    // selected rows give KEY_COUNT 3.
                    int size = wData.size();
                    Bundle bundle = new Bundle();
                    bundle.putInt("KEY_COUNT", size);
                    HistoryItemFragment exportFragment1 = new HistoryItemFragment();
                    exportFragment1.setArguments(bundle);
                    exportFragment1.show(exportFragment.getChildFragmentManager(), "HistoryItemFragment");
                }
                return true;
        }
    }

    /**
     * The return value true lets the action mode start in both modes.
     */
    @Override
    public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        Object obj = this.target;
        switch (this.mode) {
            case 0:
                int noFlags = MainActivity.NO_FLAGS;
                MainActivity mainActivity = (MainActivity) obj;
                // The title is the label of the entry selected in the manual-input dialog. If no
                // such dialog is found, the title is set to null.
                Fragment fragment = mainActivity.getSupportFragmentManager().findFragmentByTag("TAG_MANUAL_INPUT_DIALOG");
                String str = null;
                if (fragment instanceof ManualInputDialogFragment) {
                    ManualInputDialogFragment manualInputDialogFragment = (ManualInputDialogFragment) fragment;
                    // The entry at selectedPosition must be both an ActionInfo and a TextAction,
                    // or the casts throw.
                    str = ((TextAction)
                                    ((ActionInfo)
                                            manualInputDialogFragment.adapter
                                                    .entries.get(
                                                            manualInputDialogFragment
                                                                    .selectedPosition)))
                            .label;
                }
                actionMode.setTitle(str);
                mainActivity.getMenuInflater().inflate(R.menu.menu_manual_input, menu);
                // Without a scan fragment, the switch-camera item keeps its visibility from the
                // menu resource. Otherwise it shows only when a front camera exists.
                if (mainActivity.scanFragment != null) {
                    MenuItem findItem = menu.findItem(R.id.menu_switch_cam);
                    ScanFragment scanFragment = mainActivity.scanFragment;
                    scanFragment.getClass();
                    findItem.setVisible(ScanFragment.hasFrontCamera());
                }
                View[] viewArr = {
                    mainActivity.recyclerView, mainActivity.countText, mainActivity.addButton
                };
                // Hides list, count and add button while the mode is active (INVISIBLE keeps their
                // layout space). onDestroyActionMode restores these same three views.
                for (int i = 0; i < 3; i++) {
                    viewArr[i].setVisibility(View.INVISIBLE);
                }
                return true;
            default:
                ExportFragment exportFragment = (ExportFragment) obj;
                // The view is inflated without a parent because setCustomView attaches it to the
                // action mode bar.
                View exportInflater =
                        LayoutInflater.from(exportFragment.requireContext())
                                .inflate(R.layout.actionmode_view, (ViewGroup) null);
                actionMode.setCustomView(exportInflater);
                exportFragment
                        .requireActivity()
                        .getMenuInflater()
                        .inflate(R.menu.menu_cab_history, menu);
                // totalCount is taken once, when the mode starts, and is not refreshed later in
                // this callback.
                exportFragment.totalCount = exportFragment.adapter.getScanCount();
                // The count text and select-all box are stored on the fragment so that it can
                // update them as the selection changes.
                exportFragment.countText =
                        (TextView) exportInflater.findViewById(R.id.tv_actionmode_selection_count);
                exportFragment.selectAllBox =
                        (CheckedTextView)
                                exportInflater.findViewById(R.id.checkbox_actionmode_select_all);
                exportFragment.selectAllBox.setOnClickListener(
                        new MultiClickListener(1, this));
                // Re-uploads the selected scans to the sheet.
                android.widget.Button uploadButton = exportInflater.findViewById(R.id.btn_actionmode_upload);
                // Mode 0 of ExportClickListener handles the upload button inside the action mode
                // view.
                uploadButton.setOnClickListener(new export.ExportClickListener(exportFragment, new export.ExportHolder(uploadButton), 0));
                // The title is set before the mode shows. The next line disables the status
                // switch, which onDestroyActionMode re-enables.
                exportFragment.updateSelectionTitle(actionMode);
                ((HistoryActivity) exportFragment.listener).statusSwitch.setEnabled(false);
                return true;
        }
    }

    @Override
    public final void onDestroyActionMode(ActionMode actionMode) {
        Object obj = this.target;
        switch (this.mode) {
            case 0:
                int noFlags = MainActivity.NO_FLAGS;
                MainActivity mainActivity = (MainActivity) obj;
                // Lock mode 0 is LOCK_MODE_UNLOCKED, so the drawer opens again once the mode ends.
                mainActivity.drawerLayout.setDrawerLockMode(0);
                ManualInputDialogFragment dialogFragment =
                        (ManualInputDialogFragment) mainActivity.getSupportFragmentManager().findFragmentByTag("TAG_MANUAL_INPUT_DIALOG");
                // The manual-input dialog is shown again and its pending-scan flag is cleared, but
                // only if the dialog fragment still exists.
                if (dialogFragment != null) {
                    Dialog dialog = dialogFragment.getDialog();
                    if (dialog != null) {
                        dialog.show();
                    }
                    dialogFragment.scanPending = false;
                }
                // These are the same three views that onCreateActionMode hid.
                View[] viewArr = {
                    mainActivity.recyclerView, mainActivity.countText, mainActivity.addButton
                };
                for (int i = 0; i < 3; i++) {
                    viewArr[i].setVisibility(View.VISIBLE);
                }
                return;
            default:
                ExportFragment exportFragment = (ExportFragment) obj;
                // The positions are copied before the list is cleared, so every former row can
                // still be notified. For example, positions [2, 5] give two single-item change
                // notifications, and both rows rebind as unselected.
                List list = exportFragment.viewModel.getItems();
                ArrayList tempList = new ArrayList(list);
                list.clear();
                int size = tempList.size();
                for (int i = 0; i < size; i++) {
                    exportFragment.adapter.notifyItemRangeChanged(((Integer) tempList.get(i)).intValue(), 1, null);
                }
                // Clearing actionMode on the fragment records that no selection mode is active.
                exportFragment.actionMode = null;
                ExportCallbacks listener = exportFragment.listener;
                // A null listener skips re-enabling, although onCreateActionMode casts the
                // listener without such a check.
                if (listener != null) {
                    ((HistoryActivity) listener).statusSwitch.setEnabled(true);
                }
                return;
        }
    }

    /**
     * Runs whenever the mode is invalidated. In mode 0 the flash icon and title follow flashOn; in
     * the other mode, copy is visible only when exactly one row is selected.
     */
    @Override
    public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        switch (this.mode) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.target;
                if (mainActivity.scanFragment != null) {
                    MenuItem findItem = menu.findItem(R.id.menu_flash);
                    findItem.setIcon(
                            mainActivity.scanFragment.flashOn
                                    ? R.drawable.baseline_flash_on_white_24
                                    : R.drawable.baseline_flash_off_white_24);
                    findItem.setTitle(
                            mainActivity.scanFragment.flashOn
                                    ? R.string.flash_on
                                    : R.string.flash_off);
                    MenuItem findItem2 = menu.findItem(R.id.menu_switch_cam);
                    ScanFragment scanFragment = mainActivity.scanFragment;
                    scanFragment.getClass();
                    findItem2.setVisible(ScanFragment.hasFrontCamera());
                }
                return true;
            default:
                int size = ((ExportFragment) this.target).adapter.selected.size();
                menu.findItem(R.id.action_copy).setVisible(size == 1);
                return true;
        }
    }
}
