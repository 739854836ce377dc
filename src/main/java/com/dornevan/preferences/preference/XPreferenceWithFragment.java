package com.dornevan.preferences.preference;

import androidx.fragment.app.Fragment;

/**
 * An androidx preference that shows its own dialog fragment instead of the default one.
 */
public interface XPreferenceWithFragment {
    Fragment getPreferenceFragment();
}
