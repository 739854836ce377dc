/*
 * A single-choice dialog that records the entity of the last clicked row and passes it to the
 * listener when OK is pressed. The constructor builds the dialog at once with the given row
 * checked.
 */
package com.bravaren.controls.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bravaren.R;

import java.util.Map;

public class SingleSelectionDialog<T> extends BaseSelectionDialog<T> {
    private T entity;
    private ISingleSelectionDialogListener listener;

    public SingleSelectionDialog(Context ctx, T defaultValue, String title, Map<Integer, SelectionDialogEntry<T>> entries, int selectedEntry){
        super(ctx, title, entries);
        // Starts as defaultValue independently of selectedEntry; getEntity returns it until a row
        // is clicked.
        this.entity = defaultValue;
        this.buildDialog(title, selectedEntry);
    }

    public void registerListener(ISingleSelectionDialogListener listener){
        this.listener = listener;
    }

    public T getEntity(){
        return this.entity;
    }

    @Override
    protected void buildDialog(String title, Object... params) {
        if(params == null || params.length != 1)
            throw new IllegalArgumentException("Wrong number of parameters (must be 1).");

        // A row index into the entries; -1 checks no row.
        int selectedEntry = (Integer)params[0];

        this.dialog = new AlertDialog.Builder(this.context)
                .setTitle(title)
                        // Specify the list array, the item selected by default,
                        // and the listener through which to receive callbacks when items are selected
                .setSingleChoiceItems(getItemsText(), selectedEntry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clicking only records the choice; the dialog stays open until OK.
                        entity = entries.get(which).entity;
                    }
                })
                        // Set the action button
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Closing the dialog any other way skips the listener and leaves entity at
                        // the last clicked value.
                        if(listener != null)
                            listener.onDismiss(getEntity());
                        dialog.dismiss();
                    }
                })
                .create();
    }
}
