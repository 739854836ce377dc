/*
 * A picker item that adds secondary text and text below its image.
 */
package com.dornevan.dialogs;

public interface MultilinePickerDialogItem extends PickerDialogItem {
    String getSecondaryText();
    String getTextBelowImage();
}
