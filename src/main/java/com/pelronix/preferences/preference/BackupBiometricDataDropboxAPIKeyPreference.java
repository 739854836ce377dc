/*
 * Text preference for a backup key that reschedules the backup alarm whenever the key changes
 * while backup is enabled.
 */
package com.pelronix.preferences.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.EditTextPreference;

import com.dornevan.utils.QObjects;
import com.pelronix.broadcast.receiver.BackupNowAlarmReceiver;
import com.pelronix.preferences.CPAppPreferences;

public class BackupBiometricDataDropboxAPIKeyPreference extends EditTextPreference {
    public BackupBiometricDataDropboxAPIKeyPreference(Context context, AttributeSet attrs, int defStyleAttr,
        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    
    public BackupBiometricDataDropboxAPIKeyPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    public BackupBiometricDataDropboxAPIKeyPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public BackupBiometricDataDropboxAPIKeyPreference(Context context) {
        super(context);
    }
    
    @Override
    public void setText(String text) {
        // The stored key is read before super.setText so that the comparison below sees the
        // previous value rather than the one just set.
        String key = CPAppPreferences.get().getMpBackupBiometricDataDropboxKey();
        super.setText(text);
        // An unchanged key, including null replaced by null, starts nothing. A changed key starts
        // the alarm only when backup is enabled.
        if (CPAppPreferences.get().isBackupBiometricDataDropboxEnabled()
            && !QObjects.equals(key, text)) {
            BackupNowAlarmReceiver.start(getContext());
        }
    }
}
