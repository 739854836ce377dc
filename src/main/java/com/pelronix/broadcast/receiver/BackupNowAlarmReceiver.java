/*
 * Runs a scheduled backup each time an exact alarm fires, then arms the next alarm. onReceive
 * hands onReceiveAsync to BaseAsyncTask.execSimple with an empty result callback. onReceiveAsync
 * calls BackupBiometricDataDropBoxWorker.cancel and then startBackupSync. In a finally block,
 * while the backup stays enabled in CPAppPreferences, it advances the stored next epoch, calls
 * startReplace when retry is set, and calls start. start and cancel build their PendingIntent from
 * the same request code and component, so cancel can find the alarm that start set.
 */
package com.pelronix.broadcast.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.AlarmManagerCompat;
import androidx.core.util.Pair;

import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.utils.LogUtils;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.sync.worker.BackupBiometricDataDropBoxWorker;

import java.text.DateFormat;
import java.util.Locale;

public class BackupNowAlarmReceiver extends BroadcastReceiver {

    private static final int REQUEST_CODE = 10;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        LogUtils.d("DropboxBackup", "onReceive :: start");

        BaseAsyncTask.execSimple(context,
                cx -> onReceiveAsync(cx),
                result -> {
                    // Do nothing. Asynchronous execution done successfully
                });

        LogUtils.d("DropboxBackup", "onReceive :: finish");
    }

    private Void onReceiveAsync(final Context context) {
        LogUtils.d("DropboxBackup", "onReceiveAsync :: start");

        String error;
        boolean retry = false;

        try {
            BackupBiometricDataDropBoxWorker.cancel(context);
            // The receiver's getAbortBroadcast is passed in as a method reference, and the
            // returned pair carries an error text and whether to retry.
            final Pair<String, Boolean> errorP = BackupBiometricDataDropBoxWorker.startBackupSync(this::getAbortBroadcast, context);

            error = errorP.first;
            retry = errorP.second;

            LogUtils.d("DropboxBackup", "onReceiveAsync :: error: " + error);
            LogUtils.d("DropboxBackup", "onReceiveAsync :: retry: " + retry);
        } finally {
            if (CPAppPreferences.get().isBackupBiometricDataDropboxEnabled()) {
                // The next epoch must be saved before start, because start reads it to set the
                // alarm time.
                CPAppPreferences.get().updateBackupBiometricDataDropboxNextEpoch().save();

                if (retry) {
                    BackupBiometricDataDropBoxWorker.startReplace(context);
                }

                start(context);
            }
        }

        LogUtils.d("DropboxBackup", "onReceiveAsync :: finish");

        return null;
    }

    public static void start(Context context) {
        LogUtils.d("DropboxBackup", "start AlertReceiver: next at: " + DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG, Locale.getDefault()).format(CPAppPreferences.get().getBackupBiometricDataDropboxNextEpoch()));
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with this request code, so only one
        // backup alarm stays armed.
        final PendingIntent receiverPendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE, new Intent(context, BackupNowAlarmReceiver.class), PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManagerCompat.setExactAndAllowWhileIdle((AlarmManager) context.getSystemService(Context.ALARM_SERVICE),
                AlarmManager.RTC_WAKEUP, CPAppPreferences.get().getBackupBiometricDataDropboxNextEpoch(), receiverPendingIntent);
    }

    public static void cancel(Context context) {
        LogUtils.d("DropboxBackup", "cancel AlertReceiver");
        BackupBiometricDataDropBoxWorker.cancel(context);

        // FLAG_NO_CREATE yields null when no matching intent exists, and in that case there is
        // nothing to cancel.
        final PendingIntent receiverPendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE, new Intent(context, BackupNowAlarmReceiver.class), PendingIntent.FLAG_NO_CREATE);

        if (receiverPendingIntent != null) {
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(receiverPendingIntent);
        }
    }
}
