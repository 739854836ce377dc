/*
 * AndroidX counterpart of the framework data-clearing preference, built on the fragment-backed
 * dialog base. onPrepareDialogBuilder gets the title from the base class, then adds fixed button
 * texts and a message; the button handlers pass the choice to onDialogClosed, which wipes data
 * only on a positive answer. Title and summary fall back to string resources when unset.
 */
package com.dornevan.preferences.preference;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.app.AlertDialog;

import com.dornevan.R;
import com.dornevan.utils.LogUtils;

import java.io.IOException;

public class ClearApplicationDataXPreference extends DialogXPreferenceQCompat {
    public ClearApplicationDataXPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ClearApplicationDataXPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ClearApplicationDataXPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearApplicationDataXPreference(Context context) {
        super(context);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        if (positiveResult) {
            // Same split as the framework version: the system wipe from KitKat on, and the pm
            // clear shell command before it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                final ActivityManager activityManager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);

                if (activityManager != null) {
                    activityManager.clearApplicationUserData();
                }
            } else {
                String packageName = getContext().getPackageName();
                Runtime runtime = Runtime.getRuntime();

                try {
                    runtime.exec("pm clear " + packageName);
                } catch (IOException e) {
                    LogUtils.d(getClass().toString(), e.toString());
                }
            }
        }
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        // Calling super first keeps the base title logic, which reads getTitle below and so gets
        // the fallback title when none was set.
        super.onPrepareDialogBuilder(builder);

        // The listeners call onDialogClosed directly with the answer, so the yes button triggers
        // the wipe.
        builder.setPositiveButton(R.string.generic_yes, (dialog, which) -> onDialogClosed(true));
        builder.setNegativeButton(R.string.generic_cancel, (dialog, which) -> onDialogClosed(false));

        builder.setMessage(R.string.remove_data_message);
    }

    @Override
    public CharSequence getTitle() {
        CharSequence title = super.getTitle();

        // A null title becomes the default resource string; a title that was set is returned
        // unchanged.
        return title == null
                ? getContext().getString(R.string.remove_data_title)
                : title;
    }

    @Override
    public CharSequence getSummary() {
        CharSequence summary = super.getSummary();

        return summary == null
                ? getContext().getString(R.string.remove_data_summary)
                : summary;
    }

}
