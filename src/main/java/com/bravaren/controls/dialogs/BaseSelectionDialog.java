/*
 * Shared base for list dialogs that holds the context, the position-keyed entries and the
 * AlertDialog a subclass builds in buildDialog; show does nothing until one is built.
 */
package com.bravaren.controls.dialogs;

import android.app.AlertDialog;
import android.content.Context;

import java.util.Map;

public abstract class BaseSelectionDialog<T> {
    protected Context context;
    protected Map<Integer, SelectionDialogEntry<T>> entries;
    protected AlertDialog dialog;



    public BaseSelectionDialog(Context ctx, String title, Map<Integer, SelectionDialogEntry<T>> entries){
        this.entries = entries;
        this.context = ctx;
    }

    protected abstract void buildDialog(String title, Object... params);

    public void show(){
        if (this.dialog != null)
            this.dialog.show();
    }

    /**
     * Reads keys 0 to size-1, so the map must hold exactly those keys or a missing one throws
     * NullPointerException.
     */
    protected CharSequence[] getItemsText(){
        CharSequence[] tmp = new CharSequence[this.entries.size()];
        for(int i=0 ; i != tmp.length ; i++){
            tmp[i] = this.entries.get(i).entryText;
        }
        return tmp;
    }
}
