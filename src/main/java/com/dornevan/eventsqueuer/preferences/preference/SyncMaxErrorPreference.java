/*
 * An edit-text preference that keeps only whole numbers from 15 to MAX_VALUE. setText parses the
 * entry and stores it through the parent in canonical form. An out-of-range number is rejected
 * with a short toast naming the range, and unparsable text, null included, is only logged. The
 * stored text is also shown as the summary.
 */
package com.dornevan.eventsqueuer.preferences.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Toast;

import androidx.preference.EditTextPreference;

import com.dornevan.eventsqueuer.R;
import com.dornevan.utils.LogUtils;

import java.util.Locale;

public class SyncMaxErrorPreference extends EditTextPreference {
    /**
     * Upper bound of the accepted range; the lower bound of 15 is written inline in setText and in
     * the toast.
     */
    private static final int MAX_VALUE = 5000;

    public SyncMaxErrorPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public SyncMaxErrorPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SyncMaxErrorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SyncMaxErrorPreference(Context context) {
        super(context);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // Goes straight to the parent setter, so the persisted or default value skips the range
        // check and toast in setText.
        super.setText(restoreValue ? getPersistedString(null) : (String) defaultValue);
    }

    @Override
    public void setText(String value) {
        try {
            int tmp = Integer.parseInt(value);
            // Both bounds are inclusive: 15 and 5000 are stored, while 14 or 5001 leave the
            // previous value in place.
            if (tmp < 15 || tmp > MAX_VALUE) {
                Toast.makeText(getContext(), String.format(Locale.getDefault(), getContext().getString(R.string.value_range_between), 15, MAX_VALUE), Toast.LENGTH_SHORT).show();
            } else {
                // Stores the parsed number rather than the raw text, so an entry of "0042" is
                // saved as "42".
                super.setText(String.valueOf(tmp));
            }
        } catch (NumberFormatException e) {
            LogUtils.d(getClass().toString(), e.toString());
        }
    }

    @Override
    public CharSequence getSummary() {
        return super.getText();
    }
}
