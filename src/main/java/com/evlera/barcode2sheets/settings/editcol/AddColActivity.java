/*
 * Edits one column setting, either a new one or an existing one found by id, in a form whose
 * visible sections follow the chosen action type. onCreate only checks the KEY_ID extra and
 * arranges for a ColSetting to reach this activity through the view model's LiveData: a fresh
 * setting for id 0, or one loaded on a background task otherwise. onChanged then keeps that
 * setting and binds every view and listener, the type spinner and the dropdown list, so the view
 * fields stay null until it runs. Dropdown edits are written into the setting at once, while save
 * validates the form, copies the remaining fields into the setting and writes it on a background
 * task.
 */
package com.evlera.barcode2sheets.settings.editcol;

import app.util.EdgeToEdgeUtils;
import app.util.PreferenceUtils;

import app.colorder.LastItemSpacing;
import app.editcol.AddColViewModel;
import app.editcol.DropdownAdapter;
import app.editcol.IncorrectValuesDialog;
import app.handler.DropdownActionHandler;
import app.input.DropdownInputDialog;
import app.input.DropdownsInputListener;
import app.scanner.support.ColSettingLoader;
import app.sheets.MessageDialogFragment;
import app.task.BackgroundTask;
import app.zalnerel.TextChangeWatcher;
import app.touch.ItemTouchCallback;
import app.ui.SpinnerItemSelectedListener;
import app.work.ColSettingSaveJob;
import app.work.db.ActivityRef;
import app.listeners.SourceWrapper;

import com.evlera.barcode2sheets.R;
import com.evlera.barcode2sheets.room.entities.ColSetting;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.tiper.MaterialSpinner;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class AddColActivity extends AppCompatActivity implements View.OnClickListener, SpinnerItemSelectedListener, Observer<ColSetting>, DropdownsInputListener {

  public static final int ZERO_INT = 0;

  public MaterialSpinner typeSpinner;
  public TextInputLayout nameLayout;
  public TextInputLayout defValLayout;
  public TextInputEditText nameInput;
  public TextInputEditText defValInput;
  public TextInputEditText dateFormatInput;
  public TextInputLayout dateFormatLayout;
  /**
   * The setting being edited, shared with the view model's LiveData; null until onChanged first
   * runs.
   */
  public ColSetting setting;
  public SwitchMaterial requiredSwitch;
  public CheckBox alphabeticallyOrderedBox;
  public ViewGroup dateFormatContainer;
  public ViewGroup dropdownsContainer;
  public View emptyDropdownsHint;
  /**
   * Its defaultOption holds the dropdown default shown in the list; save copies it into the
   * setting.
   */
  public DropdownAdapter dropdownAdapter;
  public long columnId;
  /**
   * Indexed by spinner position: position i means action actionCodes[i], so the spinner labels
   * from ColSetting.ACTIONS_RES must line up with ColSetting.ACTIONS.
   */
  public int[] actionCodes;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    PreferenceUtils.applyLanguage(this);
    setContentView(R.layout.activity_add_col);
    EdgeToEdgeUtils.enableEdgeToEdge(this);

    Intent i = getIntent();
    // Checked explicitly because getLongExtra would otherwise return 0 and silently open the form
    // for a new column.
    if (!i.hasExtra("KEY_ID")) {
      throw new IllegalArgumentException("Cannot find extra KEY_ID");
    }

    actionCodes = ColSetting.ACTIONS;
    columnId = i.getLongExtra("KEY_ID", 0L);

    ((Button) findViewById(R.id.save_column)).setOnClickListener(this);
    ((Button) findViewById(R.id.cancel)).setOnClickListener(this);
    emptyDropdownsHint = findViewById(R.id.empty_dropdowns_hint);

    // ViewModel
    AddColViewModel mAddColViewModel = new ViewModelProvider(this).get(
        AddColViewModel.class);

    // The view model outlives a configuration change, so colSetting is created only when null; a
    // recreated activity re-observes the existing value instead of building or loading it again.
    if (columnId == 0L) {
      // Adding new column
      if (mAddColViewModel.colSetting == null) {
        mAddColViewModel.colSetting = new MutableLiveData<>();
        ColSetting newSetting = ColSetting.newColSetting();
        mAddColViewModel.colSetting.setValue(newSetting);
      }
      // LiveData hands its current value to a new observer once the activity is started, so
      // onChanged runs with the fresh setting.
      mAddColViewModel.colSetting.observe(this, this);
    } else {
      // Editing existing column
      if (mAddColViewModel.colSetting == null) {
        mAddColViewModel.colSetting = new MutableLiveData<>();
        SourceWrapper source = new SourceWrapper(mAddColViewModel.getApplication());
        // The loader fills colSetting from the background; onChanged runs when the value arrives.
        new BackgroundTask("AddColViewModel",
            new ColSettingLoader(source, mAddColViewModel.colSetting, columnId), null).execute();
      }
      mAddColViewModel.colSetting.observe(this, this);
    }
  }

  @Override
  public final void onDropdownsInput(DropdownInputDialog dialog) {
    // Each line of the dialog text becomes one item; blank lines are dropped and the rest are
    // appended after the existing items, with duplicates kept. For example, existing [A] with
    // input "B\n\nC" gives [A, B, C].
    String newItemValues = dialog.input.getText().toString();
    List<String> newItems = setting.getDropdowns();
    List<String> merged = new ArrayList<>(newItems);
    List<String> filtered = new ArrayList<>(Arrays.asList(newItemValues.split("\n")));
    filtered.removeAll(Collections.singleton("")); // Remove all empty strings.
    merged.addAll(filtered);
    dropdownAdapter.setItems(merged);
    emptyDropdownsHint.setVisibility(merged.size() == 0 ? View.VISIBLE : View.GONE);
    setting.setDropdowns(merged);
  }

  /**
   * Called with the pressed button and the row position; the button's id picks between removing
   * the item and making it the default.
   */
  public final void handleDropdownAction(View view, int position) {
    int action = view.getId();
    List<String> dropdowns = setting.getDropdowns();
    String dropdownItem = dropdowns.get(position);
    if (action == R.id.remove) {
      // Remove item from Adapter
      if (dropdownItem.equals(dropdownAdapter.defaultOption)) {
        dropdownAdapter.defaultOption = null;
      }
      // A copy is changed and stored back rather than editing the setting's list in place.
      List<String> items = new ArrayList<>(dropdowns);
      items.remove(position);
      dropdownAdapter.setItems(items);
      emptyDropdownsHint.setVisibility(items.size() == 0 ? View.VISIBLE : View.GONE);
      setting.setDropdowns(items);
    } else if (action == R.id.set_default) {
      // Make default
      dropdownAdapter.defaultOption = dropdownItem;
      int itemCount = dropdownAdapter.getItemCount();
      // Every row is rebound, since the row that lost the default mark must redraw as well as the
      // new one.
      dropdownAdapter.notifyItemRangeChanged(0, itemCount, null);
      setting.setDefOption(dropdownItem);
    }
  }

  /**
   * Validate default value if the default value action is selected.
   *
   * @param defVal default value to be used to validate
   * @return Validation status of default value
   */
  public final boolean isDefaultValueValid(String defVal) {
    // Only action code 2, the type that shows the default value field, needs a non-empty value;
    // any other type clears a leftover error and passes.
    if (actionCodes[typeSpinner.getSelection()] == 2) {
      // Validate
      if (defVal.isEmpty()) {
        defValLayout.setError(getResources().getString(R.string.error_empty));
        return false;
      }
    }
    defValLayout.setError(null);
    return true;
  }

  public final boolean isDateFormatValid(String dateFormat) {
    int actionCode = actionCodes[typeSpinner.getSelection()];

    // Only action code 7, the type that shows the date format field, is checked: an empty pattern
    // fails, and a pattern that SimpleDateFormat rejects, such as one with an unterminated quote
    // like "yyyy 'at", fails with a pattern error.
    if (actionCode == 7) {
      // Validate
      if (dateFormat.isEmpty()) {
        dateFormatLayout.setError(getResources().getString(R.string.error_empty));
        return false;
      }

      try {
        Calendar.getInstance().get(Calendar.YEAR);
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        sdf.format(Calendar.getInstance().getTime());

        dateFormatLayout.setError(null);
        return true;
      } catch (IllegalArgumentException e) {
        dateFormatLayout.setError(getString(R.string.error_pattern));
        return false;
      }
    }

    dateFormatLayout.setError(null);
    return true;
  }

  public final boolean isNameValid(String name) {
    // Trimmed only for the check, so a whitespace-only name fails while a valid name is saved as
    // typed.
    if (name.trim().isEmpty()) {
      nameLayout.setError(getResources().getString(R.string.error_empty));
      return false;
    }
    nameLayout.setError(null);
    return true;
  }

  /**
   * Shows today's date formatted with the typed pattern as helper text; an invalid pattern shows
   * an empty example rather than an error, leaving errors to isDateFormatValid.
   */
  public final void updateDateFormatHelper() {
    // Helper text update
    String date = dateFormatInput.getText().toString();
    String example;

    // Check for valid format.
    try {
      Calendar.getInstance().get(Calendar.YEAR);
      SimpleDateFormat sdf = new SimpleDateFormat(date);

      example = sdf.format(Calendar.getInstance().getTime());
    } catch (IllegalArgumentException e) {
      example = "";
    }

    dateFormatLayout.setHelperText(getResources()
        .getString(R.string.desc_date_pattern_example_hint, example));
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    // Save waits for the setting: the form is bound only once it has arrived.
    if (id == R.id.save_column && setting != null) {
      // Fields
      int type = actionCodes[typeSpinner.getSelection()];
      String name = nameInput.getText().toString();
      String defVal = defValInput.getText().toString();
      String dateFormat = dateFormatInput.getText().toString();
      boolean required = requiredSwitch.isChecked();

      // Validate fields; isValid ends up true when any field is invalid
      boolean isValid = isNameValid(name);

      isValid = !isValid;

      // Every check runs even after an earlier one fails, so all invalid fields show their errors
      // together.
      if (!isDefaultValueValid(defVal)) {
        isValid = true;
      }

      if (!isDateFormatValid(dateFormat)) {
        isValid = true;
      }

      List<String> items = setting.getDropdowns();
      // Action code 5, the dropdown type, needs at least one item; a message dialog explains the
      // failure.
      if (type == 5 && items.size() == 0) {
        isValid = true;
        MessageDialogFragment.newInstance(
                null,
                getResources().getString(R.string.msg_dropdown_empty),
                false)
            .show(getSupportFragmentManager(), "");

      }

      if (!isValid) {
        // Save
        boolean alphabeticallyOrdered = alphabeticallyOrderedBox.isChecked();
        String defOption = dropdownAdapter.defaultOption;

        setting.setAction(type);
        setting.setName(name);
        setting.setDefVal(defVal);
        setting.setRequired(required);
        setting.setDropdowns(items);
        setting.setAlphabeticallyOrdered(alphabeticallyOrdered);
        // Reset and clear change only the adapter's default, so this line is what carries those
        // changes into the setting.
        setting.setDefOption(defOption);
        setting.setDataFormat(dateFormat);

        // Save the column
        Application app = getApplication();
        SourceWrapper source = new SourceWrapper(app);
        SourceWrapper context = new SourceWrapper(16, this);
        // An id of 0 marks a new column, which the save job is told through created.
        boolean created = columnId == ZERO_INT;
        ColSettingSaveJob job = new ColSettingSaveJob();
        job.source = source;
        job.created = created;
        job.setting = setting;
        // The save runs as a background task; nothing here finishes the activity or waits for the
        // result.
        new BackgroundTask("AddColActivity", job, context).execute();
      }
    } else if (id == R.id.cancel) {
      setResult(RESULT_CANCELED);
      finish();
    } else if (id == R.id.test_dropdown) {
      // All current items go to the dialog as its list of values, with no default value.
      List<String> dropdowns = setting.getDropdowns();
      ArrayList<String> incorrectItems = new ArrayList<>(dropdowns);

      Bundle args = new Bundle();
      args.putString("KEY_DEFAULT_VALUE", null);
      args.putStringArrayList("KEY_INCORRECT_VALUES", incorrectItems);
      IncorrectValuesDialog dialog = new IncorrectValuesDialog();
      dialog.setArguments(args);
      dialog.show(getSupportFragmentManager(), "TAG_DIALOG");
    } else if (id == R.id.reset_dropdown) {
      // Only the default mark is cleared; the items stay.
      dropdownAdapter.defaultOption = null;
      int itemCount = dropdownAdapter.getItemCount();
      dropdownAdapter.notifyItemRangeChanged(0, itemCount, null);
    } else if (id == R.id.clear_dropdown) {
      // Removes every item and the default mark, leaving the empty hint shown.
      dropdownAdapter.defaultOption = null;

      List<String> itemsNew = new ArrayList<>();
      setting.setDropdowns(itemsNew);
      dropdownAdapter.setItems(itemsNew);
      emptyDropdownsHint.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public final void onItemSelected(MaterialSpinner parent, int position) {
    if (parent.getId() == R.id.type_spinner) {
      // Shows only the sections the selected type uses: code 2 the default value field, 5 the
      // dropdown editor, 7 the date format section, and the required switch for 3, 4, 6 and 7.
      defValLayout.setVisibility(actionCodes[position] == 2
          ? View.VISIBLE : View.GONE);
      requiredSwitch.setVisibility(actionCodes[position] == 4
          || actionCodes[position] == 6
          || actionCodes[position] == 3
          || actionCodes[position] == 7 ? View.VISIBLE : View.GONE);

      dropdownsContainer.setVisibility(actionCodes[position] == 5
          ? View.VISIBLE : View.GONE);
      dateFormatContainer.setVisibility(actionCodes[position] == 7
          ? View.VISIBLE : View.GONE);
    }
  }

  @Override
  public final void onChanged(ColSetting colSetting) {
    // Runs for each value LiveData delivers, including after recreation, so views are found again
    // and refilled from the setting each time.
    setting = colSetting;
    int type = setting.getAction();
    String nameS = setting.getName();
    String defValS = setting.getDefVal();
    boolean required = setting.isRequired();
    List<String> items = setting.getDropdowns();
    String selected = setting.getDefOption();
    boolean alphabeticallyOrdered = setting.isAlphabeticallyOrdered();
    String dateFormat = setting.getDataFormat();

    // Views
    typeSpinner = findViewById(R.id.type_spinner);
    nameLayout = findViewById(R.id.name_layout);
    nameInput = findViewById(R.id.name_input);
    // Text is set before the watcher is added, so filling in the stored value does not trigger it.
    nameInput.setText(nameS);
    nameInput.addTextChangedListener(new TextChangeWatcher(this, nameInput, 1));
    defValLayout = findViewById(R.id.def_val_layout);
    defValInput = findViewById(R.id.def_val_input);
    defValInput.setText(defValS);
    defValInput.addTextChangedListener(new TextChangeWatcher(this, defValInput, 1));
    requiredSwitch = findViewById(R.id.required_switch);
    requiredSwitch.setChecked(required);
    typeSpinner.setOnItemSelectedListener(this);
    dropdownsContainer = findViewById(R.id.dropdown_container);
    alphabeticallyOrderedBox = findViewById(R.id.alphabetically_ordered_check);
    alphabeticallyOrderedBox.setChecked(alphabeticallyOrdered);
    dateFormatContainer = findViewById(R.id.date_format_container);
    dateFormatLayout = findViewById(R.id.date_format_layout);

    dateFormatInput = findViewById(R.id.date_format_input);
    dateFormatInput.setText(dateFormat);
    dateFormatInput.addTextChangedListener(new TextChangeWatcher(this, dateFormatInput, 1));

    TextView examples = findViewById(R.id.examples);
    Calendar.getInstance().get(Calendar.YEAR);
    Calendar currentCal = Calendar.getInstance();
    // The examples line always uses the fixed yyyy-MM-dd pattern with today's date, independent of
    // the typed pattern.
    SimpleDateFormat yearSdf = new SimpleDateFormat("yyyy-MM-dd");
    String currentYear = yearSdf.format(currentCal.getTime());
    examples.setText(getString(R.string.template_info,
        "yyyy-MM-dd", currentYear)
    );
    // Fills the helper for the loaded pattern before the user types anything.
    updateDateFormatHelper();

    // Action
    List<String> actions = new ArrayList<>();
    for (int actionCode : ColSetting.ACTIONS_RES) {
      actions.add(getResources().getString(actionCode));
    }
    ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(this,
        android.R.layout.simple_list_item_1, actions);
    typeSpinner.setAdapter(typeAdapter);
    // Selects the position whose code equals the stored type; with no match the spinner keeps its
    // current selection.
    for (int i = ZERO_INT; i < actionCodes.length; ++i) {
      if (actionCodes[i] == type) {
        typeSpinner.setSelection(i);
        break;
      }
    }

    // Dropdown
    RecyclerView dropdowns = findViewById(R.id.dropdowns);
    dropdownAdapter = new DropdownAdapter(this);
    dropdowns.setAdapter(dropdownAdapter);
    dropdownAdapter.setItems(items);
    // The default mark comes from the stored setting, so a reopened column shows its saved
    // default.
    dropdownAdapter.defaultOption = selected;
    dropdownAdapter.dropdownsInputListener = this;
    emptyDropdownsHint.setVisibility(items.size() == ZERO_INT ? View.VISIBLE : View.GONE);
    ItemTouchCallback touchCallback = new ItemTouchCallback(dropdownAdapter);
    ItemTouchHelper itemTouchHelper = new ItemTouchHelper(touchCallback);
    itemTouchHelper.attachToRecyclerView(dropdowns);
    dropdownAdapter.dragListener = new ActivityRef(20, itemTouchHelper);
    dropdownAdapter.itemActionListener = new DropdownActionHandler(20, this);

    dropdowns.addItemDecoration(new LastItemSpacing(dropdowns
        .getContext(), ((LinearLayoutManager) dropdowns.getLayoutManager()).getOrientation(), 2));

    // These buttons live in the dropdown section and share onClick with save and cancel.
    findViewById(R.id.test_dropdown).setOnClickListener(this);
    findViewById(R.id.reset_dropdown).setOnClickListener(this);
    findViewById(R.id.clear_dropdown).setOnClickListener(this);
  }
}
