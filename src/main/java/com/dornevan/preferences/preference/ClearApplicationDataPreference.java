/*
 * Framework preference that asks the user to confirm and then wipes the app's own data. showDialog
 * fills in fixed button and message texts before the dialog opens, and onDialogClosed acts only on
 * a positive answer, choosing the wipe method by platform level. Title and summary fall back to
 * string resources when none was set.
 */
package com.dornevan.preferences.preference;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.util.AttributeSet;

import com.dornevan.R;
import com.dornevan.utils.LogUtils;

import java.io.IOException;

public class ClearApplicationDataPreference extends DialogPreference {
    public ClearApplicationDataPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ClearApplicationDataPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ClearApplicationDataPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearApplicationDataPreference(Context context) {
        super(context);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        if (positiveResult) {
            // clearApplicationUserData exists from KitKat on; older devices run the package
            // manager's clear command in a shell process instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                final ActivityManager activityManager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);

                // getSystemService can return null, in which case nothing is cleared.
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
    protected void showDialog(Bundle state) {
        // These texts are set on every show, replacing any set in XML, and must come before
        // super.showDialog, which builds the dialog from them.
        setPositiveButtonText(R.string.generic_yes);
        setNegativeButtonText(R.string.generic_cancel);

        setDialogMessage(R.string.remove_data_message);

        super.showDialog(state);
    }

    @Override
    public CharSequence getTitle() {
        CharSequence title = super.getTitle();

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
