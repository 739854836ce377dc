/*
 * Lets the user pick a daily time, stored as milliseconds since midnight, through a dialog holding
 * a 24-hour TimePicker. The field mCurrentValue is the shared working value. It is reloaded from
 * the persisted int when the dialog view is built and whenever the summary is requested. Picker
 * changes and the "now" button rewrite it, and saving writes it to CPAppPreferences and may
 * restart the backup alarm. Builder buttons get null listeners; showDialog then attaches the real
 * click handlers, so the neutral button can update the picker without closing the dialog.
 */
package com.pelronix.preferences.preference;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import com.dornevan.preferences.preference.DialogXPreferenceQCompat;
import com.pelronix.R;
import com.pelronix.broadcast.receiver.BackupNowAlarmReceiver;
import com.pelronix.databinding.DialogBackupBiometricDataBackupDropboxTimeOfDayBinding;
import com.pelronix.preferences.CPAppPreferences;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * Dropbox Backup time of day in milliseconds
 */
public final class BackupBiometricDataDropboxTimeOfDayMiillisDialogPreference extends DialogXPreferenceQCompat {

    private DialogBackupBiometricDataBackupDropboxTimeOfDayBinding mBinding;
    /**
     * Short, locale-dependent time format, used only to render the summary.
     */
    private DateFormat mTimeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
    
    /**
     * Milliseconds since midnight with no seconds part, e.g. 14:30 is 14*3,600,000 + 30*60,000 =
     * 52,200,000; the largest value, 23:59, is 86,340,000 and fits an int.
     */
    private int mCurrentValue;

    public BackupBiometricDataDropboxTimeOfDayMiillisDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateDialogView(Context context) {
        
        // Reloads the saved time so each opening starts from the persisted value, not from edits
        // left over from a previous cancelled opening.
        this.loadCurrentValue();
        
        this.mBinding = DialogBackupBiometricDataBackupDropboxTimeOfDayBinding.inflate(LayoutInflater.from(this.getContext()));

        this.mBinding.picker.setIs24HourView(true);
        this.setPickerTime();

        this.mBinding.picker.setOnTimeChangedListener(this::onTimeChanged);
        
        return mBinding.getRoot();
    }

    private void setPickerTime() {
        int newHour = this.getHours();
        int newMinute = this.getMinutes();
        // setHour/setMinute exist only from API 23 (M); older devices use the deprecated
        // setCurrentHour/setCurrentMinute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.mBinding.picker.setHour(newHour);
            this.mBinding.picker.setMinute(newMinute);
        } else {
            this.mBinding.picker.setCurrentHour(newHour);
            this.mBinding.picker.setCurrentMinute(newMinute);
        }
    }

    /***
     * Sets buttons and its listeners during dialog onPrepareDialogBuilder event
     */
    @Override
    protected void onPrepareDialogBuilder(final AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        // buttons will be set on showDialog event
        builder.setPositiveButton(R.string.generic_save, null);
        builder.setNegativeButton(R.string.cancel, null);
        builder.setNeutralButton(R.string.generic_now, null);
    }

    private void cancelButton() {
        // The result is reported through the explicit onDialogClosed call; cancel() then just
        // dismisses the dialog.
        this.onDialogClosed(false);
        getDialog().cancel();
    }

    private void acceptButton() {
        this.onDialogClosed(true);
        getDialog().cancel();
    }

    private void neutralButton() {
        Calendar now = Calendar.getInstance();
        // The view argument is unused by onTimeChanged, so null is passed; the value is set first
        // and then pushed into the picker, and the dialog stays open so the user can still save or
        // cancel.
        this.onTimeChanged(null, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        this.setPickerTime();
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        if (!positiveResult) {
            return;
        }

        // With persistence off nothing is stored, but notifyChanged below still runs.
        if (shouldPersist()) {
            // The chain sets the new time, then calls the next-epoch update, then saves.
            CPAppPreferences
                .get()
                    .setBackupBiometricDataDropboxTimeOfDayMillis(this.mCurrentValue)
                        .updateBackupBiometricDataDropboxNextEpoch()
                            .save();
            // The backup alarm is restarted only when Dropbox backup is enabled; otherwise the new
            // time is just stored.
            if(CPAppPreferences.get().isBackupBiometricDataDropboxEnabled()) {
                // restart backup task with new settings
                BackupNowAlarmReceiver.start(this.getContext().getApplicationContext());
            }

        }

        notifyChanged();
    }

    @Override
    protected void showDialog(Dialog dialog) {
        super.showDialog(dialog);

        if(dialog != null) {
            AlertDialog dlg = (AlertDialog)dialog;

            // Setting click listeners directly on the shown buttons replaces AlertDialog's default
            // dismiss-on-click, so each handler decides whether the dialog closes.
            dlg.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> this.acceptButton());
            dlg.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> this.cancelButton());
            dlg.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(v -> this.neutralButton());
        }
    }

    @Override
    public CharSequence getSummary() {
        // This also overwrites mCurrentValue with the persisted value, so the summary reflects the
        // saved time only.
        this.loadCurrentValue();

        // Today's date is kept; only hour and minute matter for the formatted output, with seconds
        // and milliseconds zeroed.
        Calendar cal = Calendar.getInstance();

        cal.set(Calendar.HOUR_OF_DAY, getHours());
        cal.set(Calendar.MINUTE, getMinutes());
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return this.mTimeFormat.format(cal.getTimeInMillis());
    }

    private void loadCurrentValue() {
        this.mCurrentValue = this.getPersistedInt(0);
    }

    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // E.g. hour 14, minute 30 gives 50,400,000 + 1,800,000 = 52,200,000.
        this.mCurrentValue = (hourOfDay * (60 * 60 * 1000)) + (minute * (60 * 1000));
    }

    private int getHours() {
        // Integer division drops the remainder: 52,200,000 / 1000 / 60 / 60 = 14.
        return (this.mCurrentValue / 1000) / 60 / 60;
    }

    private int getMinutes() {
        // 52,200,000 / 1000 / 60 = 870 minutes, and 870 % 60 = 30.
        return ((this.mCurrentValue / 1000) / 60) % 60;
    }

}
