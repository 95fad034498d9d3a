/*
 * Shows the shared list of scans, lets the user select rows, and writes the scans to a CSV file.
 * The file goes either to a URI from a picker (request 1) or to the app's folder in Downloads once
 * storage permission is granted (request 3). Both paths end in exportCsv, which runs a
 * CsvExportTask with this fragment as its listener. showSnackbar reports the outcome and can
 * attach an action that opens the file through ExportClickListener. The item list and status
 * events live in an activity-scoped ScanViewModel, so they outlast the fragment's view.
 */
package export;

import android.app.Activity;
import main.FolderNameListener;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.camera.ActionModeCallback;
import app.camera.ScanQueryFunction;
import app.sheets.ActionClickListener;

import com.evlera.barcode2sheets.room.entities.ScanInfo;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import sync.CsvExportTask;

/**
 * Lists scanned items for export and writes them out as CSV. The hosting activity must implement
 * ExportCallbacks.
 */
public class ExportFragment extends Fragment {
    /**
     * Set to the concrete class name and used as the log tag.
     */
    public final String logTag;
    public ScanViewModel viewModel;
    public ActionMode actionMode;
    public CheckedTextView selectAllBox;
    public TextView countText;
    public ViewModelFactory adapter;
    /**
     * Number of rows that can be selected; updateSelectionTitle compares the selection count with
     * it.
     */
    public int totalCount;
    public CsvExportTask exportTask;
    /**
     * Created once per fragment instance and bound to this fragment.
     */
    public final ActionModeCallback activityResultLauncher;
    public ExportCallbacks listener;
    /**
     * Saved into the arguments bundle and read back in onCreate.
     */
    public boolean statusFlag;

    public ExportFragment() {
        this.logTag = this.getClass().getName();
        this.activityResultLauncher = new ActionModeCallback(1, this);
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request 1 is the document picker. The URI it returns becomes the export target.
        if (requestCode == 1) {
            // A cancelled picker writes nothing.
            if (resultCode == Activity.RESULT_OK) {
                this.exportCsv(intent.getData());
            }
        }
    }

    @Override
    public final void onAttach(final Context activity) {
        super.onAttach(activity);
        // Attaching to a host that is not ExportCallbacks throws at once.
        if (activity instanceof ExportCallbacks) {
            this.listener = (ExportCallbacks) activity;
            return;
        }
        throw new RuntimeException(activity + " must implement OnFragmentInteractionListener");
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        final Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.statusFlag = arguments.getBoolean("ARG_STATUS");
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View view = layoutInflater.inflate(2131492935, viewGroup, false);
        final FragmentActivity activity = this.requireActivity();
        // The view model is scoped to the activity, so the items and events outlast this view.
        this.viewModel = new ViewModelProvider(activity).get(ScanViewModel.class);
        final List items = this.viewModel.getItems();
        // The adapter wraps the same list object that the view model holds.
        this.adapter = new ViewModelFactory(this, items);
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(2131296746);
        this.requireContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(this.requireContext()));
        recyclerView.setAdapter(this.adapter);
        final long currentTimeMillis = System.currentTimeMillis();
        final ScanViewModel viewModel = this.viewModel;
        final MutableLiveData isLoading = viewModel.isLoading;
        final ScanQueryFunction queryFunction = new ScanQueryFunction(viewModel, 1);
        // Maps the loading flag through the query function.
        final LiveData loadingResults = Transformations.switchMap(isLoading, queryFunction);
        final LifecycleOwner viewLifecycleOwner = this.getViewLifecycleOwner();
        if (viewLifecycleOwner == null) {
            throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
        }
        // The observer gets the shared list and the time this view was created.
        loadingResults.observe(viewLifecycleOwner, new CameraFragmentListener(this, items, currentTimeMillis));
        // Bound to the view's lifecycle, so a new view does not add a second observer.
        this.viewModel.getStatusEvents().observe(viewLifecycleOwner, new PreviewStateListener(0, this));
        return view;
    }

    @Override
    public final void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Request 3 is the storage permission.
        if (requestCode == 3) {
            // The save runs only when the first result is 0. An empty result array counts as
            // denied.
            if (grantResults.length > 0 && grantResults[0] == 0) {
                Log.i(logTag, "Permission granted");
                this.saveToDownloads();
            } else {
                // A denial shows a plain message that is not styled as an error.
                this.showSnackbar(false, this.getResources().getString(2131886221), false, null, false);
                Log.i(logTag, "Permission denied");
            }
        }
    }

    @Override
    public final void onSaveInstanceState(final Bundle bundle) {
        Bundle arguments;
        // The flag is stored in the arguments, creating them if absent, so onCreate restores it
        // after recreation.
        if ((arguments = this.getArguments()) == null) {
            arguments = new Bundle();
            this.setArguments(arguments);
        }
        arguments.putBoolean("ARG_STATUS", this.statusFlag);
    }

    /**
     * Safe to call with no action mode. The field is nulled either way.
     */
    public final void clearActionMode() {
        if (this.actionMode != null) {
            this.actionMode.finish();
        }
        this.actionMode = null;
    }

    public final void exportCsv(final Uri uri) {
        final List list = this.viewModel.getItems();
        // Sorts the shared list in place before converting it, so rows are written in natural
        // order.
        Collections.sort(list);
        final ArrayList infos = this.adapter.toInfos(list);
        // Kept in a field while it runs. This fragment receives its completion.
        final CsvExportTask exportTask = this.exportTask = new CsvExportTask(this.requireActivity().getApplication(), uri);
        exportTask.listener = this;
        exportTask.execute((ScanInfo[]) infos.toArray(new ScanInfo[0]));
    }

    public final void saveToDownloads() {
        try {
            final File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            // A null directory turns into an IOException and goes to the catch below.
            if (externalStoragePublicDirectory == null) {
                throw new IOException();
            }
            // The folder name inside Downloads comes from FolderNameListener.
            final String directory = externalStoragePublicDirectory.getAbsolutePath() + File.separator + FolderNameListener.getFolder(this.requireContext());
            final Calendar calendar = Calendar.getInstance();
            calendar.get(1);
            final Calendar now = Calendar.getInstance();
            // The name is "ExportData_" plus a 14-digit timestamp and ".csv", so exports made in
            // different seconds do not collide.
            final String filePath = directory + File.separator + "ExportData_" + new SimpleDateFormat("yyyyMMddHHmmss").format(now.getTime()) + ".csv";
            final File file = new File(directory);
            // mkdirs runs only when the folder is missing. If it fails, an error carrying the
            // folder path goes to the snackbar.
            if (!file.exists() && !file.mkdirs()) {
                throw new IOException(this.requireContext().getResources().getString(2131886160, directory));
            }
            // A file URI. If the user opens it later, ExportClickListener wraps it through the
            // FileProvider.
            this.exportCsv(Uri.fromFile(new File(filePath)));
        }
        catch (IOException ex) {
            // Any IOException is logged and shown as an error snackbar instead of being thrown.
            final String message = "Export csv file error: " + ex.getMessage();
            Log.w(this.logTag, message);
            this.showSnackbar(true, ex.getMessage(), false, null, false);
        }
    }

    public final void updateSelectionTitle(final ActionMode actionMode) {
        final int size = this.adapter.selected.size();
        // The count is passed both as the plural selector and as the format argument.
        this.countText.setText(this.getResources().getQuantityString(2131755011, size, new Object[]{size}));
        // The select-all box is ticked only when every row is selected, e.g. 3 of 3.
        this.selectAllBox.setChecked(size == this.totalCount);
        if (actionMode != null) {
            // Invalidating makes the action mode refresh its menu for the new count.
            actionMode.invalidate();
        }
    }

    public final void showSnackbar(final boolean error, final String message, final boolean withOpenAction, final Uri uri, final boolean indefinite) {
        final Snackbar snack = Snackbar.make(this.requireActivity().findViewById(2131296436), message, indefinite ? -2 : 0);
        final ViewGroup layout = (ViewGroup) snack.getView();
        layout.requestFocusFromTouch();
        // Allows long error messages up to three lines.
        final TextView textView = (TextView) layout.findViewById(2131296789);
        if (textView != null) {
            textView.setMaxLines(3);
        }
        if (error) {
            layout.setBackgroundColor(this.getResources().getColor(2131099759));
        }
        if (withOpenAction) {
            // Mode 1 makes the action open the given URI.
            final ExportClickListener exportClickListener = new ExportClickListener(this, uri, 1);
            final CharSequence text = snack.getContext().getText(2131886471);
            final Button actionView = ((SnackbarContentLayout) layout.getChildAt(0)).getActionView();
            // An empty action label hides the button and removes its listener.
            if (!TextUtils.isEmpty(text)) {
                actionView.setVisibility(View.VISIBLE);
                actionView.setText(text);
                actionView.setOnClickListener(new ActionClickListener(2, snack, exportClickListener));
            }
            else {
                actionView.setVisibility(View.GONE);
                actionView.setOnClickListener(null);
            }
        }
        snack.show();
    }
}
