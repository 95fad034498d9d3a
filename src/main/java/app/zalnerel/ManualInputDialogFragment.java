package app.zalnerel;

import app.util.EdgeToEdgeUtils;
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

import androidx.lifecycle.z_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlera.barcode2sheets.MainActivity;
import com.evlera.barcode2sheets.R;
import com.evlera.barcode2sheets.room.entities.ColSetting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Dialog showing the barcode row plus one row per column setting; Save passes the collected values
 * to MainActivity.saveScan.
 */
public class ManualInputDialogFragment extends androidx.fragment.app.l_2 implements View.OnClickListener {
    private static final String KEY_BARCODE = "KEY_BARCODE";

    private static final String KEY_IS_SCAN_PENDING = "KEY_IS_SCAN_PENDING";

    private static final String KEY_SELECTED_POSITION = "KEY_SELECTED_POSITION";

    public ManualInputListener host;

    public EntryAdapter adapter;

    public ManualInputViewModel dialogViewModel;

    public ScanViewModel scanViewModel;

    public boolean barcodeMissing;

    public boolean scanPending;

    public int selectedPosition = -1;

    @Override
    public final void B(androidx.fragment.app.s_2 context) {
        super.B(context);

        // The host is F_3 when that is non-null, otherwise the context, and it must implement
        // ManualInputListener or the cast throws. onClick also casts it to MainActivity.
        androidx.fragment.app.p_2 fragment = F_3;
        if (fragment != null) {
            this.host = (ManualInputListener) fragment;
        } else {
            this.host = (ManualInputListener) context;
        }
    }

    public final void hideKeyboard() {
        View currentFocus = R().getCurrentFocus();
        if (currentFocus != null) {
            ((InputMethodManager) R().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(currentFocus.getWindowToken(), 2);
        }
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.input_cancel) {
            hideKeyboard();
            Toast.makeText(
                    this.o(),
                    this.t().getString(R.string.msg_discarded2),
                    Toast.LENGTH_SHORT
            ).show();
            androidx.fragment.app.l_2 dialogFragment = (androidx.fragment.app.l_2) (((MainActivity) this.host)
                    .s()).C("TAG_MANUAL_INPUT_DIALOG");
            if (dialogFragment != null) {
                dialogFragment.Z(true, false);
            }
        } else if (id == R.id.input_save) {
            EntryAdapter adapter = this.adapter;
            ArrayList entries = adapter.entries;
            int size = entries.size();
            // Every row is validated before any value is read, so all errors are shown together
            // rather than only the first.
            for (int i = 0; i < size; ++i) {
                adapter.validateRow(i);
            }
            adapter.a.d(0, entries.size(), null);
            ArrayList entries2 = this.adapter.entries;
            ArrayList values = new ArrayList();
            Iterator iterator = entries2.iterator();
            String barcodeValue = null;
            while (iterator.hasNext()) {
                ActionInfo actionInfo = (ActionInfo) iterator.next();
                // The first invalid row stops the save and leaves the dialog open.
                if (!actionInfo.valid) {
                    return;
                }
                int type = actionInfo.type;
                // Type 1 rows add a null placeholder so values keeps one slot per column, in
                // column order. The barcode row is passed separately, not added to values.
                if (type != 1) {
                    if (actionInfo instanceof DefaultValueAction) {
                        values.add(((DefaultValueAction) actionInfo).defaultValue);
                    } else {
                        if (actionInfo instanceof BarcodeAction) {
                            barcodeValue = ((BarcodeAction) actionInfo).value;
                        } else {
                            // Any new ActionInfo subtype must be handled above, or saving throws.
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
            mainActivity.saveScan(this.barcodeMissing, barcodeValue, values);
            androidx.fragment.app.l_2 dialogFragment = (androidx.fragment.app.l_2) (mainActivity.s()).C("TAG_MANUAL_INPUT_DIALOG");
            if (dialogFragment != null) {
                dialogFragment.Z(true, false);
            }
        }
    }

    @Override
    public final void C(Bundle savedInstanceState) {
        super.C(savedInstanceState);

        // Only these two fields are restored from the bundle; the rows themselves live in the view
        // model.
        if (savedInstanceState != null) {
            this.selectedPosition = savedInstanceState.getInt(ManualInputDialogFragment.KEY_SELECTED_POSITION);
            this.scanPending = savedInstanceState.getBoolean(
                    ManualInputDialogFragment.KEY_IS_SCAN_PENDING
            );
        }
        O1.i_2 factory =
                new O1.i_2(this);
        this.dialogViewModel = (ManualInputViewModel) factory.k(
                ManualInputViewModel.class
        );

        // Scoped to R() rather than to this fragment, unlike the dialog view model.
        this.scanViewModel = (ScanViewModel) new O1.i_2(this.R()).k(
                ScanViewModel.class
        );
    }

    @Override
    public final View D(LayoutInflater inflater,
                                      ViewGroup container,
                                      Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_scan_item_oc, container, false);
    }

    @Override
    public final void G() {
        this.host = null;
        super.G();
    }

    @Override
    public final void L(Bundle outState) {
        super.L(outState);
        outState.putBoolean(ManualInputDialogFragment.KEY_IS_SCAN_PENDING, this.scanPending);
        outState.putInt(ManualInputDialogFragment.KEY_SELECTED_POSITION, this.selectedPosition);
    }

    @Override
    public final void O(View view, Bundle savedInstanceState) {
        Dialog dialog = this.r0;
        Window window = null;
        if (dialog != null) {
            window = dialog.getWindow();
        }
        View v = this.P;
        if (v != null && window != null) {
            EdgeToEdgeUtils.applyInsetsController(window, v);
        }
        Log.d("ManualInputDialogFrag", "onViewCreated");
        BaseBundle args = this.q;
        String barcode = null;
        if (args != null) {
            barcode = args.getString(ManualInputDialogFragment.KEY_BARCODE);
        }
        // Only a missing argument counts as no barcode; an empty string passed in does not.
        this.barcodeMissing = barcode == null;
        z_2 allScans = this.scanViewModel.getAllScans();
        ManualInputViewModel dialogViewModel = this.dialogViewModel;
        BarcodeAction barcodeAction = dialogViewModel.barcodeAction;
        // The barcode row is built once per view model, so re-creating the view keeps the text
        // typed into it.
        if (barcodeAction == null) {
            if (barcode == null) {
                barcode = "";
            }
            Context applicationContext = dialogViewModel.c().getApplicationContext();
            String key = dialogViewModel.c().getApplicationContext().getString(R.string.title_items);
            boolean empty = barcode.isEmpty();
            // The barcode is required only when none was passed in, and EntryAdapter leaves the
            // field editable only in that case.
            BarcodeAction localBarcodeAction = new BarcodeAction(applicationContext, 99, key, empty);
            localBarcodeAction.value = barcode;
            localBarcodeAction.initialValue = barcode;
            dialogViewModel.barcodeAction = localBarcodeAction;
        }
        barcodeAction = dialogViewModel.barcodeAction;
        ManualInputViewModel dialogViewModel2 = this.dialogViewModel;
        // Takes whatever d() holds now. If that is null, an empty action list is cached and is not
        // rebuilt while this view model lives.
        List zalneRel = (List) allScans.d();
        ArrayList actionInfos = dialogViewModel2.actions;
        if (actionInfos == null) {
            actionInfos = new ArrayList();
            dialogViewModel2.actions = actionInfos;
            if (zalneRel != null) {
                for (Object colSetting : zalneRel) {
                    ColSetting setting = (ColSetting) colSetting;
                    int action = setting.getAction();
                    String name = setting.getName();
                    // A blank column name falls back to the slot placeholder label.
                    if (name.isEmpty()) {
                        Resources resources = dialogViewModel2.c().getApplicationContext().getResources();
                        name = resources.getString(R.string.label_slot_placeholder, setting.getSlot());
                    }
                    Context app = dialogViewModel2.c().getApplicationContext();
                    ActionInfo actionInfo;
                    if (action == 1) {
                        actionInfo = new HeaderAction(app, 1);
                    } else if (action == 2) {
                        String defVal = setting.getDefVal();
                        DefaultValueAction newInstance = new DefaultValueAction(app, 2);
                        actionInfo = newInstance;
                        newInstance.defaultValue = defVal;
                    } else if (action == 5) {
                        List dropdowns = setting.getDropdowns();
                        // Options are sorted only when the column asks for alphabetical order.
                        if (setting.isAlphabeticallyOrdered()) {
                            Collections.sort(dropdowns);
                        }
                        String defOption = setting.getDefOption();
                        DropdownAction dropdownAction = new DropdownAction(app, 5, name, true);
                        dropdownAction.value = defOption;
                        dropdownAction.initialValue = defOption;
                        dropdownAction.options = dropdowns;
                        actionInfo = dropdownAction;
                    } else if (action == 7) {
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
        recyclerView.setLayoutManager(new LinearLayoutManager(1));
        // A new adapter is created each time the view is created, but it wraps the view model's
        // cached rows.
        EntryAdapter adapter = new EntryAdapter(
                this.q(),
                barcodeAction,
                actionList,
                this
        );
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);

        Button btn = view.findViewById(R.id.input_cancel);
        btn.setOnClickListener(this);
        btn = view.findViewById(R.id.input_save);
        btn.setOnClickListener(this);
    }

    @Override
    public final int a0() {
        return R.style.ThemeOverlay_Barcode2Sheets_Dialog;
    }
}
