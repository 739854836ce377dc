/*
 * Edits an integer threshold with a SeekBar and the layout's own accept, default and cancel
 * buttons. The constructor reads the minimum, maximum and default from string resources, keeping
 * 0, 100 and 50 when parsing fails. Opening the dialog loads the stored value into mCurrentValue,
 * and moving the bar updates it and the label. Accept persists the value and triggers a redraw,
 * and the summary then shows the stored number as a percentage. The bar works in offsets from
 * mMinValue because SeekBar progress starts at zero.
 */
package com.pelronix.preferences.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dornevan.preferences.preference.DialogXPreferenceQCompat;
import com.dornevan.utils.LogUtils;
import com.pelronix.R;

public final class SeekBarCameraThresholdPreference extends DialogXPreferenceQCompat implements SeekBar.OnSeekBarChangeListener {

    private SeekBar mSeekBar;
    private TextView mValueText;
    private int mMinValue = 0;
    private int mMaxValue = 100;
    /**
     * Working value for the open dialog; it is written to storage only on accept, so cancel leaves
     * the stored value as it was.
     */
    private int mCurrentValue;
    private int mDefaultValue = 50;

    public SeekBarCameraThresholdPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // Each bound is parsed in its own try, so one malformed resource falls back alone
            // without affecting the others.
            mMinValue = Integer.parseInt(context.getResources().getString(R.string.camera_threshold_min));
        }
        catch (NumberFormatException e) {
            LogUtils.printException(e, false);
        }
        try {
            mMaxValue = Integer.parseInt(context.getResources().getString(R.string.camera_threshold_max));
        }
        catch (NumberFormatException e) {
            LogUtils.printException(e, false);
        }
        try {
            mDefaultValue = Integer.parseInt(context.getResources().getString(R.string.camera_threshold_default));
        }
        catch (NumberFormatException e) {
            LogUtils.printException(e, false);
        }
    }

    @Override
    protected View onCreateDialogView(Context context) {
        // Reloaded on every open, so edits from a cancelled session do not carry over.
        mCurrentValue = getPersistedInt(mDefaultValue);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mainView = inflater.inflate(R.layout.dialog_slider_with_buttons, null);

        ((TextView) mainView.findViewById(R.id.min_value)).setText(Integer.toString(mMinValue));
        ((TextView) mainView.findViewById(R.id.max_value)).setText(Integer.toString(mMaxValue));

        mSeekBar = (SeekBar) mainView.findViewById(R.id.seek_bar);
        // The range is shifted to start at zero. With min 10 and max 90 the bar runs 0..80, and a
        // stored 50 becomes progress 40.
        mSeekBar.setMax(mMaxValue - mMinValue);
        mSeekBar.setProgress(mCurrentValue - mMinValue);
        // The listener is attached after the initial progress, so that setProgress neither changes
        // mCurrentValue nor touches mValueText, which is only looked up below.
        mSeekBar.setOnSeekBarChangeListener(this);

        mValueText = (TextView) mainView.findViewById(R.id.current_value);
        mValueText.setText(Integer.toString(mCurrentValue));

        setButtons(mainView);

        return mainView;
    }

    private void setButtons(View mainView) {
        ((Button) mainView.findViewById(R.id.button_accept)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptButton();
            }
        });
        ((Button) mainView.findViewById(R.id.button_default)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultButton();
            }
        });
        ((Button) mainView.findViewById(R.id.button_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelButton();
            }
        });
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);

        // The layout supplies its own buttons
        builder.setNegativeButton(null, null);
        builder.setPositiveButton(null, null);
    }

    private void cancelButton() {
        // The builder buttons are removed, so closing is routed through onDialogClosed by hand;
        // false skips persisting.
        onDialogClosed(false);
        getDialog().cancel();
    }

    private void acceptButton() {
        // Passing true persists mCurrentValue before the dialog is cancelled.
        onDialogClosed(true);
        getDialog().cancel();
    }

    private void defaultButton() {
        // This only moves the bar; onProgressChanged then sets mCurrentValue, and nothing is
        // stored until accept.
        mSeekBar.setProgress(mDefaultValue - mMinValue);
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        if (!positiveResult) {
            return;
        }

        // With persistence off or no key, nothing is written, but notifyChanged still runs.
        if (shouldPersist()) {
            persistInt(mCurrentValue);
        }
        notifyChanged();
    }

    @Override
    public CharSequence getSummary() {
        int value = getPersistedInt(mDefaultValue);
        // A stored 35 is shown as "35%"; with nothing stored, the default is shown instead.
        return String.format("%d%%", value);
    }

    public void onProgressChanged(SeekBar seek, int newValue, boolean fromTouch) {
        // Maps progress back to a value: with min 10, progress 40 gives 50.
        mCurrentValue = newValue + mMinValue;
        mValueText.setText(Integer.toString(mCurrentValue));
    }

    // Not used, required by SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seek) {
    }

    // Not used, required by SeekBar.OnSeekBarChangeListener
    public void onStopTrackingTouch(SeekBar seek) {
    }
}
