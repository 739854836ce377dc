/*
 * Opens the fingerprint recognition user chooser activity on click, passing along the admin user
 * from the host activity when one is available.
 */
package com.pelronix.preferences.preference;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import androidx.preference.Preference;

import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.preferences.ui.EditXPreferencesCategoryActivity;
import com.pelronix.ui.TrainFingerprintRecognitionUserChooserActivity;

/**
 * The four constructors forward straight to Preference, so the preference can be inflated from XML
 * or built in code.
 */
public class TrainFingerprintRecognitionUserChooserPreference extends Preference {

    public TrainFingerprintRecognitionUserChooserPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public TrainFingerprintRecognitionUserChooserPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TrainFingerprintRecognitionUserChooserPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrainFingerprintRecognitionUserChooserPreference(Context context) {
        super(context);
    }

    @Override
    protected void onClick() {
        super.onClick();

        Intent intent = new Intent(getContext(), TrainFingerprintRecognitionUserChooserActivity.class);

        // If the context is any other type, or getUserAdmin returns null, the intent carries no
        // admin extra.
        if (getContext() instanceof EditXPreferencesCategoryActivity) {
            QuatenusCheckPointUser admin = ((EditXPreferencesCategoryActivity) getContext()).getUserAdmin();
            if (admin != null) {
                // Uses the same extra key as the face recognition chooser preference.
                intent.putExtra("QuatenusCheckPointUser.admin", admin);
            }
        }

        getContext().startActivity(intent);
    }

}
