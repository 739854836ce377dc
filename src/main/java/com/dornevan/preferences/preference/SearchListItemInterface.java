package com.dornevan.preferences.preference;

import android.graphics.drawable.Drawable;

/**
 * An item of a searchable list preference: the id persisted (as a long or as a string), the text
 * shown and searched, and an optional image.
 */
public interface SearchListItemInterface {
    long getItemId();
    String getItemIdString();
    String getItemDisplayString();
    boolean hasImage();
    Drawable getItemImage();
}
