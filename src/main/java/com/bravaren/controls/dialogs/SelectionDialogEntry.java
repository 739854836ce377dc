package com.bravaren.controls.dialogs;

/**
 * One row of a selection dialog: the text shown and the entity it stands for.
 */
public class SelectionDialogEntry<T> {
    public final String entryText;
    public final T entity;

    public SelectionDialogEntry(String entryText, T entity) {
        this.entryText = entryText;
        this.entity = entity;
    }
}
