package com.bravaren.controls.selector;

/**
 * Observer of an ImageValueSelector: told the value the user picked (with the selector's
 * auxiliary data) and asked for the title of the chooser dialog.
 */
public interface IImageValueSelectorObserver {
    void onValueChanged(Object value, Object auxiliaryData);

    String getTitleForDialog(Object auxiliaryData);
}
