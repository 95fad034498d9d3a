/*
 * Toggles the selection of every scan in the export list from the select-all box, then refreshes
 * the action mode title to match.
 */
package app.view;

import android.view.View;

import app.camera.ActionModeCallback;

import export.ExportFragment;

/**
 * Kind 1: the history selection mode's "select all" box (target: its ActionModeCallback); selects
 * every scan, or none when all are selected.
 */
public final class MultiClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public MultiClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        // kind is not read here; the target's own target must be the ExportFragment.
        ExportFragment fragment = (ExportFragment) ((ActionModeCallback) target).target;
        fragment.adapter.toggleAll();
        // The title is updated after toggling, so it reflects the new selection.
        fragment.updateSelectionTitle(fragment.actionMode);
    }
}
