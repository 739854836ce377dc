/*
 * Drives RebootPreference through its change listener, as a settings screen would, and then
 * inspects Robolectric's alarm manager shadow. Choosing value "2" must leave an alarm that repeats
 * every day, fires in the future at exactly 04:00 local time, and whose PendingIntent targets
 * RebootReceiver. Choosing "0" afterwards must leave no alarm scheduled.
 */
package com.pelronix.background;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import com.pelronix.broadcast.receiver.RebootReceiver;
import com.pelronix.preferences.preference.RebootPreference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import testsupport.BackgroundApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Choosing a reboot time in the reboot preference arms a daily alarm for the reboot
 * receiver; choosing "no reboot" removes it. The receiver itself is not fired: it runs the root
 * reboot and ends the process.
 */
@RunWith(RobolectricTestRunner.class)
public class RebootScheduleTest {

    @After
    public void endProcess() throws Exception {
        BackgroundApp.end();
    }

    @Test
    public void rebootPreferenceArmsDailyAlarmForReceiver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RebootPreference preference = new RebootPreference(app, null);

        // callChangeListener returns false when a listener rejects the value, so a refused choice
        // fails here before any alarm is read.
        assertTrue(preference.callChangeListener("2"));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        // The trigger is read into a Calendar in the default time zone, so the hour and minute
        // checks are in local time.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(4, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        // Together with the 04:00 check, a future trigger means a time already past today must
        // have moved on to the next day.
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
        assertEquals(RebootReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        assertTrue(preference.callChangeListener("0"));
        // getNextScheduledAlarm only looks at the first scheduled alarm, so null here means
        // choosing "0" cancelled the alarm armed above.
        assertNull(alarms.getNextScheduledAlarm());
    }
}
