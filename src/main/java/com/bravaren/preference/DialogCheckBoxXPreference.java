/*
 * Provides the same slider-dialog checkbox preference as the framework version, built on the
 * AndroidX preference classes, so the row is wired up in onBindViewHolder. Min, max and default
 * are cached into fields at construction, and each dialog opening starts from the persisted value
 * when it lies within those bounds. The dialog is created once and reused; slider changes update
 * mCurrentValue, and only OK hands it to saveCurrentValue before the row is refreshed.
 */
package com.bravaren.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceViewHolder;

import com.bravaren.R;

public abstract class DialogCheckBoxXPreference extends CheckBoxPreference implements SeekBar.OnSeekBarChangeListener {

    /**
     * Run right after the superclass constructor and before subclass fields are set, so the
     * overriding getters cannot use subclass instance state.
     */
    private int mMinValue = getMinValue();
    private int mMaxValue = getMaxValue();
    private int mDefaultValue = getDefaultValue();

    private int mCurrentValue;

    /**
     * Set on the first opening only; its branch also assigns mSeekBar and mValueText, which the
     * end of onPreferenceClick uses without a null check.
     */
    private AlertDialog mAlertDialog;
    private SeekBar mSeekBar;
    private TextView mValueText;

    public DialogCheckBoxXPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onClick() {
        super.onClick();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // The holder's item view is cast to ViewGroup and its child at index 1 gets the click
        // listener, so the row layout must have at least two children.
        ViewGroup layoutView = (ViewGroup) holder.itemView;
        View widgetFrameView = layoutView.getChildAt(1);
        widgetFrameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPreferenceClick();
            }
        });
    }

    protected void onPreferenceClick() {
        // A persisted value outside [min, max] is ignored, leaving mCurrentValue from the last
        // opening or 0 initially.
        if (getPersistedValue() >= getMinValue() && getPersistedValue() <= getMaxValue()) {
            mCurrentValue = getPersistedValue();
        }
        if (mAlertDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.dialog_style);
            builder.setTitle(getTitle());

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.dialog_slider, null);
            ((TextView) view.findViewById(R.id.min_value)).setText(getMinValueStr(mMinValue));
            ((TextView) view.findViewById(R.id.max_value)).setText(getMaxValueStr(mMaxValue));
            mSeekBar = (SeekBar) view.findViewById(R.id.seek_bar);
            // Value = progress + mMinValue: for min 5 and max 25 the slider max is 20, and
            // progress 7 means 12.
            mSeekBar.setMax(mMaxValue - mMinValue);
            mSeekBar.setOnSeekBarChangeListener(this);
            mValueText = (TextView) view.findViewById(R.id.current_value);
            builder.setView(view);

            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    acceptButton();
                }
            });
            // A null listener only creates the button; its handler is attached after show().
            builder.setNeutralButton(R.string.change_to_default, null);
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    cancelButton();
                }
            });

            mAlertDialog = builder.show();
            // Must come after builder.show(), since getButton has no button before then; a
            // listener set on the button view also means Default does not close the dialog.
            final Button defaultButton = mAlertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
            defaultButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    defaultButton();
                }
            });
        } else {
            mAlertDialog.show();
        }
        // This runs after the dialog exists, so onProgressChanged updates mCurrentValue and the
        // value text. An unchanged progress fires no callback, e.g. 0 on the first opening at the
        // minimum, so the value text is set here too.
        mSeekBar.setProgress(mCurrentValue - mMinValue);
        mValueText.setText(getProgressStr(mCurrentValue));
    }

    private void acceptButton() {
        saveCurrentValue(mCurrentValue);
        // Refreshes the row so getSummary reads the new persisted value.
        notifyChanged();
    }

    /**
     * Left empty: the dragged value stays in mCurrentValue until the next opening resets it from
     * storage when in range.
     */
    private void cancelButton() {
    }

    private void defaultButton() {
        // Unsaved until OK; the callback that updates mCurrentValue fires only if the progress
        // changes.
        mSeekBar.setProgress(mDefaultValue - mMinValue);
    }

    @Override
    public CharSequence getSummary() {
        return getSummaryStr(getPersistedValue());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Reverses the setProgress offset, so progress 7 with min 5 gives 12.
        mCurrentValue = progress + mMinValue;
        mValueText.setText(getProgressStr(mCurrentValue));
    }

    protected abstract int getMinValue();

    protected abstract int getMaxValue();

    protected abstract int getDefaultValue();

    protected abstract String getMinValueStr(int minValue);

    protected abstract String getMaxValueStr(int maxValue);

    protected abstract String getProgressStr(int progress);

    protected abstract String getSummaryStr(int value);

    protected abstract int getPersistedValue();

    protected abstract void saveCurrentValue(int value);
}
