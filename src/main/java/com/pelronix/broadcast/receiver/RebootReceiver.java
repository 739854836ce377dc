/*
 * Reboots the device on a daily alarm and restarts the app. onReceive runs a root shell reboot
 * command and waits for it, then takes a partial wake lock, launches the splash screen in a new
 * task and ends the process. SetAlarm picks the hour from a mode id and arms a daily repeating
 * alarm through setAlarm; CancelAlarm removes that alarm.
 */
package com.pelronix.broadcast.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.dornevan.utils.LogUtils;
import com.pelronix.MyCheckPointSplashScreen;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

public class RebootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent)
    {
        try {
            //DEVICE will reboot
            Process proc = Runtime.getRuntime().exec(new String[]{"su", "-c", "reboot"});

            LogUtils.printException(new Exception("REBOOTING DEVICE"), true);
            proc.waitFor();
        } catch (IOException | InterruptedException e) {
            LogUtils.printException(e,false);
        }

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"");
        wakeLock.acquire();

        Intent activityIntent = new Intent(context, MyCheckPointSplashScreen.class);
        activityIntent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(activityIntent);
        System.exit(0);

        wakeLock.release();
    }

    public static void SetAlarm(Context context,int ModeId)
    {
        // Cancelling first means a changed mode never leaves the old hour armed, and a mode other
        // than 1 to 3 leaves no alarm.
        CancelAlarm(context);
        switch (ModeId)
        {
            case 1:
                setAlarm(context,3);
                break;
            case 2:
                setAlarm(context,4);
                break;
            case 3:
                setAlarm(context,5);
                break;
            default:
                break;
        }

    }

    /**
     * Chooses today at hour:00:00, with milliseconds kept from now, or tomorrow if that time has
     * passed; at 10:15 with hour 4, the first alarm is tomorrow at 04:00 and then one follows
     * every day.
     */
    private static void setAlarm(Context context, int hour)
    {
        Date d = new Date();
        Calendar now = Calendar.getInstance();
        now.setTime(d);

        Calendar rebootTime = Calendar.getInstance();
        rebootTime.setTime(d);
        rebootTime.set(Calendar.HOUR_OF_DAY, hour);
        rebootTime.set(Calendar.MINUTE, 0);
        rebootTime.set(Calendar.SECOND, 0);

        if (rebootTime.before(now))
        {
            rebootTime.add(Calendar.DATE, 1);
        }

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent(context, RebootReceiver.class), 0);
        am.setRepeating(AlarmManager.RTC_WAKEUP, rebootTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);
    }

    public static void CancelAlarm(Context context)
    {
        // Uses the same request code, component and flags as setAlarm, so the PendingIntent
        // matches and the cancel takes effect.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent(context, RebootReceiver.class), 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);
    }


}
