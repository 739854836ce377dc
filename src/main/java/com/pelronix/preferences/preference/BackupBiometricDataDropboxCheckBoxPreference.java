/*
 * Checkbox that turns the scheduled backup on or off. Toggling it writes the enabled flag to
 * CPAppPreferences, saves, and starts or cancels BackupNowAlarmReceiver. Its summary shows the
 * next backup time while backup is enabled.
 */
package com.pelronix.preferences.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.CheckBoxPreference;

import com.pelronix.R;
import com.pelronix.broadcast.receiver.BackupNowAlarmReceiver;
import com.pelronix.preferences.CPAppPreferences;

import java.text.DateFormat;
import java.util.Locale;

public class BackupBiometricDataDropboxCheckBoxPreference extends CheckBoxPreference {
    
    private DateFormat dateFormat;
    public BackupBiometricDataDropboxCheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        
        init();
    }
    
    public BackupBiometricDataDropboxCheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    
        init();
    }
    
    public BackupBiometricDataDropboxCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    
        init();
    }
    
    public BackupBiometricDataDropboxCheckBoxPreference(Context context) {
        super(context);
    
        init();
    }
    
    /**
     * Every constructor calls this because getSummary formats the next backup time with dateFormat
     * (long date, short time, default locale).
     */
    private void init() {
        dateFormat = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, Locale.getDefault());
    }
    
    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        CPAppPreferences pref = CPAppPreferences.get();
        // Compares against the stored flag, so setting the value it already has, as when the
        // preference is bound with the persisted state, neither saves nor touches the alarm.
        if (checked != pref.isBackupBiometricDataDropboxEnabled()) {
            pref.setBackupBiometricDataDropboxEnabled(checked);
            if (checked) {
                // Enabling recomputes the next backup time before saving, so the alarm and the
                // summary use a fresh time.
                pref.updateBackupBiometricDataDropboxNextEpoch().save();
                BackupNowAlarmReceiver.start(getContext());
            } else {
                pref.save();
                BackupNowAlarmReceiver.cancel(getContext());
            }
        }
    }
    
    @Override
    public CharSequence getSummary() {
        // Empty when backup is disabled; otherwise it reads "<generic_next_f>: " followed by the
        // formatted next time.
        String ret = "";
        if (CPAppPreferences.get().isBackupBiometricDataDropboxEnabled()) {
            String backupDate = dateFormat.format(CPAppPreferences.get().getBackupBiometricDataDropboxNextEpoch());
            ret = String.format(Locale.US, "%s: %s", getContext().getString(R.string.generic_next_f), backupDate);
        }
        return ret;
    }
}
