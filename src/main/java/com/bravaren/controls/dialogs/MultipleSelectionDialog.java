/*
 * A multi-choice dialog that edits a list of selected entities in place as boxes are ticked.
 * buildDialog snapshots the list and checks each row whose entity it contains. OK keeps the edits
 * and notifies the listener, and Cancel restores the snapshot and rebuilds the dialog. The
 * constructor swaps an empty list in for null and builds once, so show can be called straight
 * away.
 */
package com.bravaren.controls.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bravaren.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MultipleSelectionDialog<T> extends BaseSelectionDialog<T>{
    private List<T> selected;
    private IMultipleSelectionDialogListener listener;

    public MultipleSelectionDialog(Context ctx, List<T> defaultSelected, String title, Map<Integer, SelectionDialogEntry<T>> entries){
        super(ctx, title, entries);
        if(defaultSelected == null)
            defaultSelected = new ArrayList<>();
        // The caller's list is kept, not copied, so every click changes it directly.
        this.selected = defaultSelected;
        this.buildDialog(title, defaultSelected);
    }

    public void registerListener(IMultipleSelectionDialogListener listener){
        this.listener = listener;
    }

    public List<T> getSelectedEntities(){
        return this.selected;
    }

    @Override
    protected void buildDialog(String title, Object... params) {
        if(params == null || params.length != 1)
            throw new IllegalArgumentException("Wrong number of parameters (must be 1).");

        this.selected = (List<T>) params[0];
        // Snapshot taken at build time that Cancel restores from.
        final List<T> original = new ArrayList<>(this.selected);

        this.dialog = new AlertDialog.Builder(this.context)
                .setTitle(title)
                .setMultiChoiceItems(getItemsText(), getSelectedEntries(params),
                        new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which,
                                                boolean isChecked) {
                                // Each tick adds the row's entity and each untick removes its
                                // first equal occurrence, so the list mirrors the boxes.
                                if (isChecked) {
                                    // If the user checked the item, add it to the selected items
                                    getSelectedEntities().add(entries.get(Integer.valueOf(which)).entity);
                                } else {
                                    // Else, if the item is already in the array, remove it
                                    getSelectedEntities().remove(entries.get(Integer.valueOf(which)).entity);
                                }
                            }
                        })
                // Set the action buttons
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // The snapshot now matches the accepted list, so a later Cancel on this
                        // same dialog rolls back only to here.
                        original.clear();
                        original.addAll(getSelectedEntities());
                        if(listener != null)
                            listener.onDismiss(getSelectedEntities());
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                        getSelectedEntities().clear();
                        getSelectedEntities().addAll(original);
                        // The AlertDialog keeps its own checked states, so it is rebuilt from the
                        // restored list to show them again next time.
                        buildDialog(title, getSelectedEntities());
                    }
                })
                .create();
    }

    /**
     * Builds the checked array indexed by entry key: entries {0:A, 1:B, 2:C} with selected [B]
     * give [false, true, false], and a null list leaves all false.
     */
    private boolean[] getSelectedEntries(Object... params){
        boolean[] ret = new boolean[this.entries.size()];
        List<T> selectedEntities = (List<T>) params[0];
        if (selectedEntities != null) {
            for (Integer i : this.entries.keySet()) {
                if (selectedEntities.contains(this.entries.get(i).entity))
                    ret[i.intValue()] = true;
                else
                    ret[i.intValue()] = false;
            }
        }
        return ret;
    }
}
