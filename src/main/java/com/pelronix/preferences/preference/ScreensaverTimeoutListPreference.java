/*
 * Shows an informational dialog with a bare OK button when the value "0" is picked. Every value,
 * "0" included, is still accepted because the listener returns true.
 */
package com.pelronix.preferences.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.pelronix.R;

public class ScreensaverTimeoutListPreference extends ListPreference {

    public ScreensaverTimeoutListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The check compares the string form, so only exactly "0" matches and a value like
                // "00" would not.
                if (newValue.toString().equals("0")) {
                    new AlertDialog.Builder(getContext(), R.style.dialog_style)
                            .setTitle(getContext().getResources().getString(R.string.menu_prf_alarm))
                            .setMessage(getContext().getResources().getString(R.string.menu_prf_alarm_no_screensaver))
                            .setPositiveButton(android.R.string.ok, null)
                            .show();
                }

                // show() does not block, so the value is saved as soon as the dialog appears, not
                // when it is dismissed.
                return true;
            }
        });
    }
}
