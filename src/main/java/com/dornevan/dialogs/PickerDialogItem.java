package com.dornevan.dialogs;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * An item that a {@link PickerDialog} can list: a stable id, a (HTML) text and an optional image.
 */
public interface PickerDialogItem {
    long getItemId();
    String getText();
    boolean hasImage();
    Drawable getImage(Context context);
}
