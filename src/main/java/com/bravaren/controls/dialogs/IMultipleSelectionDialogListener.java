package com.bravaren.controls.dialogs;

import java.util.List;

/**
 * Told the chosen entities when a multiple selection dialog is confirmed.
 */
public interface IMultipleSelectionDialogListener<T> {
    void onDismiss(List<T> entities);
}
