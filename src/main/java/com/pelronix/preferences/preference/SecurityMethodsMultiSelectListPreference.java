/*
 * A multi-select list preference with no behavior of its own; the constructor only passes its
 * arguments to the superclass.
 */
package com.pelronix.preferences.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.MultiSelectListPreference;

public class SecurityMethodsMultiSelectListPreference extends MultiSelectListPreference {

    public SecurityMethodsMultiSelectListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
