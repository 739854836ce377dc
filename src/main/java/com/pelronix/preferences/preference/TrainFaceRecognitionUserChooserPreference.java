/*
 * Opens the face recognition user chooser activity when this preference is clicked, handing over
 * the admin user when the host activity has one.
 */
package com.pelronix.preferences.preference;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import androidx.preference.Preference;

import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.preferences.ui.EditXPreferencesCategoryActivity;
import com.pelronix.ui.TrainFaceRecognitionUserChooserActivity;

public class TrainFaceRecognitionUserChooserPreference extends Preference {
    public TrainFaceRecognitionUserChooserPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public TrainFaceRecognitionUserChooserPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TrainFaceRecognitionUserChooserPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrainFaceRecognitionUserChooserPreference(Context context) {
        super(context);
    }

    @Override
    protected void onClick() {
        super.onClick();

        Intent intent = new Intent(getContext(), TrainFaceRecognitionUserChooserActivity.class);

        // The admin is forwarded only when the preference sits inside
        // EditXPreferencesCategoryActivity and that activity returns a non-null admin; otherwise
        // the chooser starts with no extra.
        if (getContext() instanceof EditXPreferencesCategoryActivity) {
            QuatenusCheckPointUser admin = ((EditXPreferencesCategoryActivity) getContext()).getUserAdmin();
            if (admin != null) {
                // Uses the same extra key as the fingerprint recognition chooser preference.
                intent.putExtra("QuatenusCheckPointUser.admin", admin);
            }
        }

        getContext().startActivity(intent);
    }
}
