/*
 * Checks that a user's own monthly worksheet shows the working time the backend computed for one
 * day. With the default time zone forced to UTC, a user is loaded and the users sync fills the
 * device. A tap on the tools screen must then start WorkSheetActivity, which is built from that
 * intent. The test polls the fragment until it has user rows, switches it to December 2026 and
 * reads day 14 of the single row. The finally block stops the server and restores the original
 * time zone.
 */
package com.pelronix.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.pelronix.dal.TimeSheetUserStatus;
import com.pelronix.sync.accounts.GenericAccountService;
import com.pelronix.ui.AdminActivity;
import com.pelronix.ui.WorkSheetActivity;
import com.pelronix.ui.fragment.WorkSheetFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.TimeZone;

import server.BackendServer;
import testsupport.AdminTools;
import testsupport.AppProcess;
import testsupport.AppSyncs;
import testsupport.CoreBackend;

/**
 * An employee opens "closing day" in the tools menu and gets the month's worksheet with the
 * day the stand-in has worked out from the states history (Monday 14: 8 h 15 of work).
 */
@RunWith(RobolectricTestRunner.class)
public class WorkSheetTest {

    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void ownWorksheetShowsTheWorkedDay() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // UTC makes day boundaries independent of the machine running the test, so backend times
        // land on day 14 and not on a neighbouring day.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = CoreBackend.start();
        try {
            AdminActivity tools = AdminTools.openTools(app, AdminTools.loadUser(app, server, 102));
            // The company's users as the users sync keeps them on the device.
            AppSyncs.runSync(app, GenericAccountService.GetAccount(), "com.pelronix.users", null);
            AdminTools.tap(tools, 0);
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(WorkSheetActivity.class.getName(), next.getComponent().getClassName());

            WorkSheetActivity sheet = Robolectric.buildActivity(WorkSheetActivity.class, next).setup().get();
            // The first fragment is taken to be the worksheet; the cast throws if another fragment
            // comes first.
            WorkSheetFragment fragment = (WorkSheetFragment) sheet.getSupportFragmentManager().getFragments().get(0);
            // Waits at most 20 s. Each pass idles the main looper to run posted work and sleeps 50
            // ms, and the loop exits as soon as any row appears.
            long end = System.currentTimeMillis() + 20000;
            while (fragment.getUserInfos().length == 0 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            // Monday 14 is in December 2026: that month is picked as the date picker does.
            fragment.onDateChange(2026, Calendar.DECEMBER);
            // Waits until the reloaded list holds exactly one row, the one checked below.
            AdminTools.waitFor(() -> fragment.getUserInfos().length == 1);
            TimeSheetUserStatus[] infos = fragment.getUserInfos();
            assertEquals(1, infos.length);
            assertEquals(102, infos[0].user.getId());
            // Looked up by day of month, so 14 is the fourteenth. An absent day gives null, which
            // the next assertion catches.
            TimeSheetUserStatus.Status monday = infos[0].dayStatusArray.get(14);
            assertNotNull(monday);
            // 9 * 3600 - 45 * 60 = 32400 - 2700 = 29700 seconds, which is 8 h 15.
            assertEquals(9 * 3600 - 45 * 60, monday.userStatus.getWorkTimeInSeconds());
        } finally {
            server.stop();
            // Restoring the zone in finally keeps UTC from leaking into later tests in the same
            // JVM.
            TimeZone.setDefault(zone);
        }
    }
}
