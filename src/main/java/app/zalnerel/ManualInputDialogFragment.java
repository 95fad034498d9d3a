/*
 * Dialog for entering a scan by hand. The first time onViewCreated runs for a view model, it
 * builds a barcode action from the KEY_BARCODE argument and one action per column setting from the
 * activity-scoped ScanViewModel, caches them in ManualInputViewModel, and hands them to an
 * EntryAdapter. Save validates every row, stops if any row is invalid, collects values in list
 * order, passes them with the barcode to MainActivity.saveScan, then dismisses. Cancel shows a
 * toast and dismisses. Both click paths use host, which is set in onAttach and cleared in
 * onDetach.
 */
package app.zalnerel;

import app.util.EdgeToEdgeUtils;
import app.camera.ManualInputListener;
import app.camera.ScanViewModel;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlera.barcode2sheets.MainActivity;
import com.evlera.barcode2sheets.R;
import com.evlera.barcode2sheets.room.entities.ColSetting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ManualInputDialogFragment extends DialogFragment implements View.OnClickListener {
    private static final String KEY_BARCODE = "KEY_BARCODE";

    private static final String KEY_IS_SCAN_PENDING = "KEY_IS_SCAN_PENDING";

    private static final String KEY_SELECTED_POSITION = "KEY_SELECTED_POSITION";

    /**
     * Set in onAttach and reset to null in onDetach.
     */
    public ManualInputListener host;

    public EntryAdapter adapter;

    public ManualInputViewModel dialogViewModel;

    public ScanViewModel scanViewModel;

    /**
     * True when the dialog was opened without a KEY_BARCODE argument; it is passed on to saveScan.
     */
    public boolean barcodeMissing;

    public boolean scanPending;

    /**
     * Stays -1 unless restored from saved state.
     */
    public int selectedPosition = -1;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        // The host is the parent fragment when that is non-null, otherwise the context, and it must implement
        // ManualInputListener or the cast throws. onClick also casts it to MainActivity.
        Fragment fragment = getParentFragment();
        if (fragment != null) {
            this.host = (ManualInputListener) fragment;
        } else {
            this.host = (ManualInputListener) context;
        }
    }

    /**
     * Does nothing when no view has focus. Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
     */
    public final void hideKeyboard() {
        View currentFocus = requireActivity().getCurrentFocus();
        if (currentFocus != null) {
            ((InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(currentFocus.getWindowToken(), 2);
        }
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.input_cancel) {
            hideKeyboard();
            Toast.makeText(
                    this.getActivity(),
                    this.getResources().getString(R.string.msg_discarded2),
                    Toast.LENGTH_SHORT
            ).show();
            // Looks the dialog up by tag in the activity's fragment manager, so it is dismissed
            // only if it was shown under that tag.
            DialogFragment dialogFragment = (DialogFragment) (((MainActivity) this.host)
                    .getSupportFragmentManager()).findFragmentByTag("TAG_MANUAL_INPUT_DIALOG");
            if (dialogFragment != null) {
                // Allowing state loss avoids an exception when the activity has already saved its
                // state.
                dialogFragment.dismissAllowingStateLoss();
            }
        } else if (id == R.id.input_save) {
            EntryAdapter adapter = this.adapter;
            ArrayList entries = adapter.entries;
            int size = entries.size();
            // Every row is validated before any check, so all errors show at once and not just the
            // first.
            for (int i = 0; i < size; ++i) {
                adapter.validateRow(i);
            }
            // Rebinds every row so each field shows its new error, or has it cleared.
            adapter.notifyItemRangeChanged(0, entries.size(), null);
            ArrayList entries2 = this.adapter.entries;
            ArrayList values = new ArrayList();
            Iterator iterator = entries2.iterator();
            String barcodeValue = null;
            while (iterator.hasNext()) {
                ActionInfo actionInfo = (ActionInfo) iterator.next();
                // Any invalid row ends the save and leaves the dialog open; the errors are already
                // on screen.
                if (!actionInfo.valid) {
                    return;
                }
                int type = actionInfo.type;
                // Rows of type 1 add null. The barcode row is set aside, and every other row adds
                // its value. Example: rows [barcode "123", text "a", default "d"] give
                // barcodeValue "123" and values ["a", "d"].
                if (type != 1) {
                    if (actionInfo instanceof DefaultValueAction) {
                        values.add(((DefaultValueAction) actionInfo).defaultValue);
                    } else {
                        // This check must come before the TextAction check because BarcodeAction
                        // extends TextAction; in the other order the barcode would be added to
                        // values.
                        if (actionInfo instanceof BarcodeAction) {
                            barcodeValue = ((BarcodeAction) actionInfo).value;
                        } else {
                            if (!(actionInfo instanceof TextAction)) {
                                throw new IllegalStateException(
                                        "actionInfo " + actionInfo.getClass() + "is not handled"
                                );
                            }
                            values.add(((TextAction) actionInfo).value);
                        }
                    }
                } else {
                    values.add(null);
                }
            }
            hideKeyboard();
            MainActivity mainActivity = (MainActivity) this.host;
            // Passes whether the dialog opened without a barcode argument, the barcode row's
            // value, and the column values in row order.
            mainActivity.saveScan(this.barcodeMissing, barcodeValue, values);
            DialogFragment dialogFragment = (DialogFragment) (mainActivity.getSupportFragmentManager()).findFragmentByTag("TAG_MANUAL_INPUT_DIALOG");
            if (dialogFragment != null) {
                dialogFragment.dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Restores the two fields written in onSaveInstanceState.
            this.selectedPosition = savedInstanceState.getInt(ManualInputDialogFragment.KEY_SELECTED_POSITION);
            this.scanPending = savedInstanceState.getBoolean(
                    ManualInputDialogFragment.KEY_IS_SCAN_PENDING
            );
        }
        ViewModelProvider factory =
                new ViewModelProvider(this);
        // Fragment-scoped, so the built actions and the typed values survive configuration changes
        // while this dialog lives.
        this.dialogViewModel = factory.get(
                ManualInputViewModel.class
        );

        // Scoped to the activity rather than to this fragment, unlike the dialog view model.
        this.scanViewModel = new ViewModelProvider(this.requireActivity()).get(
                ScanViewModel.class
        );
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                      ViewGroup container,
                                      Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_scan_item_oc, container, false);
    }

    @Override
    public final void onDetach() {
        // Cleared so the detached fragment keeps no reference to its host.
        this.host = null;
        super.onDetach();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(ManualInputDialogFragment.KEY_IS_SCAN_PENDING, this.scanPending);
        outState.putInt(ManualInputDialogFragment.KEY_SELECTED_POSITION, this.selectedPosition);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Dialog dialog = this.getDialog();
        Window window = null;
        if (dialog != null) {
            window = dialog.getWindow();
        }
        View v = this.getView();
        if (v != null && window != null) {
            // Inset handling is applied only when both the dialog window and the root view exist.
            EdgeToEdgeUtils.applyInsetsController(window, v);
        }
        Log.d("ManualInputDialogFrag", "onViewCreated");
        BaseBundle args = this.getArguments();
        String barcode = null;
        if (args != null) {
            barcode = args.getString(ManualInputDialogFragment.KEY_BARCODE);
        }
        // Only a null argument marks the barcode as missing; an empty string does not.
        this.barcodeMissing = barcode == null;
        LiveData allScans = this.scanViewModel.getZalneRel();
        ManualInputViewModel dialogViewModel = this.dialogViewModel;
        BarcodeAction barcodeAction = dialogViewModel.barcodeAction;
        // Built only once per view model, so a recreated view keeps the barcode already typed.
        if (barcodeAction == null) {
            if (barcode == null) {
                barcode = "";
            }
            Context applicationContext = dialogViewModel.getApplication().getApplicationContext();
            String key = dialogViewModel.getApplication().getApplicationContext().getString(R.string.title_items);
            // Required only when no barcode was given, so the user must type one; a passed barcode
            // is never blank.
            boolean empty = barcode.isEmpty();
            BarcodeAction localBarcodeAction = new BarcodeAction(applicationContext, 99, key, empty);
            localBarcodeAction.value = barcode;
            // EntryAdapter reads initialValue to decide editability: an empty one makes the
            // barcode field editable.
            localBarcodeAction.initialValue = barcode;
            dialogViewModel.barcodeAction = localBarcodeAction;
        }
        barcodeAction = dialogViewModel.barcodeAction;
        ManualInputViewModel dialogViewModel2 = this.dialogViewModel;
        // Takes whatever getValue() holds now. If that is null, an empty action list is cached and is not
        // rebuilt while this view model lives.
        List zalneRel = (List) allScans.getValue();
        ArrayList actionInfos = dialogViewModel2.actions;
        // Rows are built only the first time; later views reuse the cached actions along with
        // their typed values and errors.
        if (actionInfos == null) {
            actionInfos = new ArrayList();
            dialogViewModel2.actions = actionInfos;
            if (zalneRel != null) {
                for (Object colSetting : zalneRel) {
                    ColSetting setting = (ColSetting) colSetting;
                    int action = setting.getAction();
                    String name = setting.getName();
                    // An unnamed column gets a placeholder label built from its slot.
                    if (name == null || name.isEmpty()) {
                        Resources resources = dialogViewModel2.getApplication().getApplicationContext().getResources();
                        name = resources.getString(R.string.label_slot_placeholder, setting.getSlot());
                    }
                    Context app = dialogViewModel2.getApplication().getApplicationContext();
                    ActionInfo actionInfo;
                    // Disabled columns become header actions and default-value columns carry their
                    // default. Dropdowns carry their options and default option, dates carry their
                    // pattern, and every other action becomes a text row keyed by its action type.
                    if (action == ColSetting.ACTION_DISABLED) {
                        actionInfo = new HeaderAction(app, ColSetting.ACTION_DISABLED);
                    } else if (action == ColSetting.ACTION_USE_DEFAULT) {
                        String defVal = setting.getDefVal();
                        DefaultValueAction defaultAction = new DefaultValueAction(app, ColSetting.ACTION_USE_DEFAULT);
                        actionInfo = defaultAction;
                        defaultAction.defaultValue = defVal;
                    } else if (action == ColSetting.ACTION_DROPDOWN) {
                        List dropdowns = setting.getDropdowns();
                        if (setting.isAlphabeticallyOrdered()) {
                            // Collections.sort orders the returned list in place, in natural
                            // String order.
                            Collections.sort(dropdowns);
                        }
                        String defOption = setting.getDefOption();
                        DropdownAction dropdownAction = new DropdownAction(app, ColSetting.ACTION_DROPDOWN, name, setting.isRequired());
                        // The default option preselects the spinner and is saved as the row's
                        // value if left unchanged.
                        dropdownAction.value = defOption;
                        dropdownAction.initialValue = defOption;
                        dropdownAction.options = dropdowns;
                        actionInfo = dropdownAction;
                    } else if (action == ColSetting.ACTION_DATE) {
                        actionInfo = new DateAction(app, name, setting.getDataFormat(), setting.isRequired());
                    } else {
                        actionInfo = new TextAction(app, setting.getAction(), name, setting.isRequired());
                    }
                    actionInfos.add(actionInfo);
                }
            }
        }

        ArrayList actionList = dialogViewModel2.actions;
        RecyclerView recyclerView = view.findViewById(R.id.input_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // A new adapter for each view, fed the cached actions, so a rebuilt view shows the stored
        // values and errors.
        EntryAdapter adapter = new EntryAdapter(
                this.requireContext(),
                barcodeAction,
                actionList,
                this
        );
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);

        Button btn = view.findViewById(R.id.input_cancel);
        // Both buttons route to onClick, which switches on the view id.
        btn.setOnClickListener(this);
        btn = view.findViewById(R.id.input_save);
        btn.setOnClickListener(this);
    }

    @Override
    public final int getTheme() {
        return R.style.ThemeOverlay_Barcode2Sheets_Dialog;
    }
}
