package com.pelronix.preferences.preference;

import android.content.Context;
import androidx.preference.Preference;
import android.provider.Settings;
import android.util.AttributeSet;

/**
 * A preference that shows the device's Android ID as its summary.
 */
public class AndroidIDPreference extends Preference {
    
    public AndroidIDPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Read from Settings.Secure on every call instead of being stored, so the summary always
     * reflects the current value.
     */
    @Override
    public CharSequence getSummary() {
        return Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
