package com.bravaren.controls.dialogs;

/**
 * Told the chosen entity when a single selection dialog is confirmed.
 */
public interface ISingleSelectionDialogListener<T> {
    void onDismiss(T entity);
}
