/*
 * Dialog preference that edits the backup interval: a type from BackupPeriodicity plus a value
 * that is a day of the month (a seek bar from 1 to 31) or a Calendar day-of-week (a spinner). Each
 * time the dialog view is created, a working copy of type and value is loaded from
 * CPAppPreferences. The widgets edit only that copy, and showDialog routes the three buttons to
 * handlers that keep the widgets in sync. Only Save writes the copy back, recomputes the next
 * backup time and restarts the alarm if backup is enabled.
 */
package com.pelronix.preferences.preference;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Pair;

import com.google.common.primitives.Ints;
import com.dornevan.callback.OnItemListener;
import com.dornevan.preferences.preference.DialogXPreferenceQCompat;
import com.dornevan.utils.ViewUtils;
import com.pelronix.R;
import com.pelronix.broadcast.receiver.BackupNowAlarmReceiver;
import com.pelronix.dal.BackupPeriodicity;
import com.pelronix.databinding.DialogBackupBiometricDataBackupDayBinding;
import com.pelronix.preferences.CPAppPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public final class BackupBiometricDataDropboxDayPreference extends DialogXPreferenceQCompat
    implements SeekBar.OnSeekBarChangeListener {
    
    private DialogBackupBiometricDataBackupDayBinding mBinding;
    
    /**
     * The seek bar runs from 0 to max - min, so progress 0 means day 1 and progress 30 means day
     * 31.
     */
    private int mMinValue = 1;
    private int mMaxValue = 31;
    /**
     * Holds a day of the month for monthly types and a Calendar day-of-week (1 = Sunday through 7
     * = Saturday) for weekly types.
     */
    private int mCurrentValue;
    private int mDefaultValue = 1;
    private BackupPeriodicity mCurrentType;
    /**
     * Parallel arrays: mDays[i] is the name shown at spinner position i and mDaysIds[i] is its
     * Calendar value.
     */
    private String[] mDays = {};
    private int[] mDaysIds = {};
    private BackupPeriodicity[] mTypes = BackupPeriodicity.getAll();
    
    public BackupBiometricDataDropboxDayPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    protected View onCreateDialogView(Context context) {
        // Reloading here discards any edits from an earlier dialog that was not saved.
        mCurrentValue = CPAppPreferences.get().getBackupBiometricDataDropboxIntervalValue();
        mCurrentType = CPAppPreferences.get().getBackupBiometricDataDropboxIntervalType();
        LayoutInflater inflater = LayoutInflater.from(context);
        mBinding = DialogBackupBiometricDataBackupDayBinding.inflate(inflater);
        
        // The week-day arrays and the seek bar are set up before the type spinner gets its
        // listener, because onTypeSelected reads both.
        initDaysOfMonth(mBinding);
        initDaysOfWeek(mBinding);
        initTypes(mBinding);
        
        return mBinding.getRoot();
    }
    
    private void initDaysOfMonth(DialogBackupBiometricDataBackupDayBinding binding) {
        mBinding.minValue.setText(Integer.toString(mMinValue));
        mBinding.maxValue.setText(Integer.toString(mMaxValue));
    
        mBinding.seekBar.setMax(mMaxValue - mMinValue);
        // The listener is attached after this call, so the initial progress does not trigger
        // onProgressChanged; for example, day 15 sets progress 14.
        setProgress(mCurrentValue);
    
        mBinding.seekBar.setOnSeekBarChangeListener(this);
    
    }
    
    private void setProgress(int days) {
        mBinding.seekBar.setProgress(days - mMinValue);
        updateCurrentDayOfMonth();
    }
    
    private void initTypes(DialogBackupBiometricDataBackupDayBinding binding) {
        TypesArrayAdapter adapter = new TypesArrayAdapter(getContext(), mTypes);
        
        binding.typeSpinner.setAdapter(adapter);
        updateSelectedType();
        // The listener passes the spinner position, which indexes mTypes.
        binding.typeSpinner.setOnItemSelectedListener(new OnSpinnerItemSelectedListener(i -> onTypeSelected((int) i)));
    }
    
    private void initDaysOfWeek(DialogBackupBiometricDataBackupDayBinding binding) {
        Pair<String[], Integer[]> days = getDaysOfWeek();
        mDays = days.first;
        mDaysIds = Ints.toArray(Arrays.asList(days.second));
        
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.simple_spinner_item, mDays);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.weekDaysSpinner.setAdapter(adapter);
        updateSelectedDayOfWeek();
        binding.weekDaysSpinner.setOnItemSelectedListener(new OnSpinnerItemSelectedListener(i -> onDayOfWeekSelected((int) i)));
    }
    
    private void onDayOfWeekSelected(int day) {
        // Turns the spinner position into a Calendar value; position 0 is Monday, so it stores 2.
        mCurrentValue = mDaysIds[day];
    }
    
    private void onTypeSelected(int type) {
        onTypeSelected(mTypes[type]);
    }
    
    /**
     * Types are compared by id. Choosing a different type resets the value to that type's
     * getValue(0,0); choosing the same type keeps the current value. Both widgets are then synced,
     * and only the wrapper that matches the type stays visible.
     */
    private void onTypeSelected(BackupPeriodicity value) {
        if (value.getId() != mCurrentType.getId()) {
            mCurrentType = value;
            mCurrentValue = value.getValue(0,0);
        }
        setProgress(mCurrentValue);
        updateSelectedDayOfWeek();
        ViewUtils.setVisible(mBinding.wrapperDayOfMonth, mCurrentType.isMonthly());
        ViewUtils.setVisible(mBinding.wrapperDayOfWeek, mCurrentType.isWeekly());
    }
    
    private void updateSelectedDayOfWeek() {
        // The listener is detached while the selection is set from mCurrentValue and restored
        // afterwards.
        AdapterView.OnItemSelectedListener listener = mBinding.weekDaysSpinner.getOnItemSelectedListener();
        mBinding.weekDaysSpinner.setOnItemSelectedListener(null);
        
        // Searches from the end for the matching id. A monthly value above 7, such as 15, matches
        // nothing and leaves -1.
        int selectedIndex = mDaysIds.length - 1;
        while (selectedIndex >=0 && mCurrentValue != mDaysIds[selectedIndex]) {
            selectedIndex--;
        }
        mBinding.weekDaysSpinner.setSelection(selectedIndex);
    
        mBinding.weekDaysSpinner.setOnItemSelectedListener(listener);
    }
    
    private void updateSelectedType() {
        AdapterView.OnItemSelectedListener listener = mBinding.typeSpinner.getOnItemSelectedListener();
        mBinding.typeSpinner.setOnItemSelectedListener(null);
    
        int selectedIndex = mTypes.length - 1;
        while (selectedIndex >=0 && mCurrentType.getId() != mTypes[selectedIndex].getId()) {
            selectedIndex--;
        }
        mBinding.typeSpinner.setSelection(selectedIndex);
    
        mBinding.typeSpinner.setOnItemSelectedListener(listener);
    }
    
    private Pair<String[],Integer[]> getDaysOfWeek() {
        List<String> ret = new ArrayList<>();
        List<Integer> retIds = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
        // Trace of the formula: i=0 gives 2 (Monday), i=5 gives 7 (Saturday) and i=6 gives 1
        // (Sunday). Each name is the full day name in the default locale, taken by moving the
        // calendar to that weekday.
        for (int i = 0; i < 7; ++i) {
            // Calendar day-of-week values in order Monday..Sunday (2..7, then 1)
            int v = (i + 1) % 7 + 1;
            retIds.add(v);
            cal.set(Calendar.DAY_OF_WEEK, v);
            ret.add(dayFormat.format(cal.getTimeInMillis()));
        }
        return Pair.create(ret.toArray(new String[0]), retIds.toArray(new Integer[0]));
    }
    
    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        // The buttons get null listeners here; showDialog later replaces their click listeners.
        builder.setPositiveButton(R.string.generic_save, null);
        builder.setNegativeButton(R.string.generic_cancel, null);
        builder.setNeutralButton(R.string.change_to_default, null);
    }
    
    @Override
    protected void showDialog(Dialog state) {
        super.showDialog(state);
    
        if (state != null) {
            AlertDialog d = (AlertDialog) state;
            // Setting listeners directly on the buttons replaces the dialog's default
            // dismiss-on-click. This lets the neutral button reset the values while the dialog
            // stays open; the buttons can be fetched only after super.showDialog.
            d.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view -> acceptButton());
            d.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(view -> cancelButton());
            d.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(view -> defaultButton());
        }
    }
    
    /**
     * Closes the dialog without saving; onDialogClosed(false) returns before any write.
     */
    private void cancelButton() {
        this.onDialogClosed(false);
        this.getDialog().cancel();
    }
    
    private void acceptButton() {
        this.onDialogClosed(true);
        this.getDialog().cancel();
    }
    
    /**
     * Resets the working copy to monthly with its getValue(0,0) day and refreshes the widgets;
     * nothing is saved until Save is pressed.
     */
    private void defaultButton() {
        mCurrentType = BackupPeriodicity.getMonthly();
        mCurrentValue = mCurrentType.getValue(0,0);
        setProgress(mCurrentValue);
        updateSelectedDayOfWeek();
        updateSelectedType();
    }
    
    @Override
    public void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (!positiveResult) return;
    
        // Type, value and the recomputed next backup time go into one chain, ending in a single
        // save.
        CPAppPreferences.get().setBackupBiometricDataDropboxIntervalType(mCurrentType)
                            .setBackupBiometricDataDropboxIntervalValue(mCurrentValue)
                            .updateBackupBiometricDataDropboxNextEpoch()
                            .save();
        if (CPAppPreferences.get().isBackupBiometricDataDropboxEnabled()) {
            BackupNowAlarmReceiver.start(getContext());
        }
        // Refreshes the displayed summary with the newly saved interval.
        notifyChanged();
    }
    
    @Override
    public CharSequence getSummary() {
        BackupPeriodicity intervalType = CPAppPreferences.get().getBackupBiometricDataDropboxIntervalType();
        String title = getContext().getResources().getString(intervalType.getTitleRes());
        String intervalValue = intervalType.getStrValue(getContext(), CPAppPreferences.get().getBackupBiometricDataDropboxIntervalValue());
        // Gives "title: value" when the value text is non-empty, otherwise just the title; a null
        // value counts as empty.
        String format = (intervalValue != null && intervalValue.length() > 0) ? "%s: %s" : "%s%s";
    
        return String.format(Locale.US, format, title, intervalValue != null ? intervalValue : "");
    }
    
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Also runs for programmatic setProgress calls, keeping mCurrentValue equal to the bar's
        // position.
        mCurrentValue = mMinValue + progress;
        updateCurrentDayOfMonth();
    }
    
    private void updateCurrentDayOfMonth() {
        String day = getContext().getResources().getString(R.string.generic_day) + " " + mCurrentValue;
        mBinding.currentValue.setText(day);
    }
    
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }
    
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
    
    /**
     * Forwards only the selected position to a callback; clearing the selection is ignored.
     */
    private class OnSpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {
        
        private OnItemListener<Integer> onItemListener;

        private OnSpinnerItemSelectedListener(OnItemListener<Integer> onItemListener) {
            this.onItemListener = onItemListener;
        }
        
    
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
            onItemListener.onItem(position);
        }
        
        @Override
        public void onNothingSelected(AdapterView<?> adapterView) { }
    }
    
    /**
     * Shows each type's title resource in both the closed spinner and its dropdown instead of the
     * adapter's default item text.
     */
    private class TypesArrayAdapter extends ArrayAdapter<BackupPeriodicity> {
        public TypesArrayAdapter(Context context, BackupPeriodicity[] types) {
            super(context, R.layout.simple_spinner_item, types);
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        }
    
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View ret = super.getView(position, convertView, parent);
            TextView tv = ret.findViewById(android.R.id.text1);
            if (tv != null) {
                tv.setText(getItem(position).getTitleRes());
            }
            return ret;
        }
    
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View ret = super.getDropDownView(position, convertView, parent);
            TextView tv = ret.findViewById(android.R.id.text1);
            if (tv != null) {
                tv.setText(getItem(position).getTitleRes());
            }
            return ret;
        }
    }
}
