/*
 * Checks the worksheet data the back-end computes for user 102 over one day, starting at DAY and
 * ending 86399000 ms later. The first test sets the JVM default time zone to UTC before it starts
 * the server and restores the previous zone in finally. It then checks the work, rest and extra
 * totals and the ordered state changes behind them. The second test needs no server: it writes a
 * cleared QuatenusUserDailyStatus with Android's XmlSerializer inside an outer Rows element and
 * inspects the text.
 */
package com.pelronix.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Xml;

import com.dornevan.dal.UserStateHistory;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.loaders.QuatenusUserStatesHistoryLoader;
import com.pelronix.dal.QuatenusUserDailyStatus;
import com.pelronix.enums.TypeDay;
import com.pelronix.web.loaders.QuatenusUserDailyStatusLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.xmlpull.v1.XmlSerializer;

import server.BackendServer;
import testsupport.CoreBackend;
import testsupport.CoreTestApplication;

/**
 * The worksheet's data for a user's day, the daily work time (GetUsersWorkTimeHistory) and
 * the state changes behind it (GetUsersStatesHistory), as the stand-in works them out from the
 * seeded states history (in 08:00, break 12:30-13:15, out 17:00).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class WorkSheetWebTest {

    /**
     * The day window and the clock times of the seeded states are read in UTC, which is why the
     * test below sets UTC as the default zone before loading.
     */
    private static final long DAY = 1797206400000L; // Monday 2026-12-14 00:00 UTC

    @Test
    public void loadsDailyWorkTimeAndStatesOfADay() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // The default zone is shared by the whole JVM, so the previous one is saved above and
        // restored in finally to keep it from leaking into other tests.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        BackendServer server = CoreBackend.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            ApplicationPreferences prefs = CoreBackend.login(context, server);
            QuatenusWSUtils.OnWebServiceResultError result = new QuatenusWSUtils.OnWebServiceResultError();

            List<QuatenusUserDailyStatus> days = new ArrayList<>();
            // The end is DAY + 86399000 ms, one second before the next midnight (86400000 ms), so
            // exactly one day row falls in the range.
            new QuatenusUserDailyStatusLoader(102, DAY, DAY + 86399000L).load(context, prefs, days, result);
            assertEquals(1, days.size());
            // From 08:00 to 17:00 is 9 h = 32400 s. Taking away the 45-minute break (2700 s)
            // leaves 29700 s.
            assertEquals(9 * 3600 - 45 * 60, days.get(0).getWorkTimeInSeconds());
            // The break runs from 12:30 to 13:15, which is 45 min = 2700 s.
            assertEquals(45 * 60, days.get(0).getRestTimeInSeconds());
            // 900 s is the 29700 s worked minus 28800 s, which is eight hours.
            assertEquals(15 * 60, days.get(0).getExtraTimeInSeconds());
            assertEquals(TypeDay.NormalDay, days.get(0).getTypeDay());

            List<UserStateHistory> states = new ArrayList<>();
            new QuatenusUserStatesHistoryLoader(102L, DAY, DAY + 86399000L).load(context, prefs, states, result);
            // The four entries are the entry, the break start, the break end and the exit. They
            // are in time order, so the break start is at index 1.
            assertEquals(4, states.size());
            assertEquals("BRK", states.get(1).getCode());
            // 12 × 3600000 + 30 × 60000 = 45000000 ms after DAY, which is 12:30 UTC. The expected
            // value is boxed because the getter returns a Long.
            assertEquals(Long.valueOf(DAY + 12 * 3600000L + 30 * 60000L), states.get(1).getUserStateDateEpochMillis());
        } finally {
            server.stop();
            TimeZone.setDefault(zone);
        }
    }

    /** A day with no day type or date, as after clear(), is written whole and closes its element. */
    @Test
    public void clearedDayIsWrittenWhole() throws Exception {
        QuatenusUserDailyStatus day = new QuatenusUserDailyStatus();
        // After clear() the day has no day type and no date. getXml must still write every field
        // without failing on them.
        day.clear();
        StringWriter out = new StringWriter();
        XmlSerializer xml = Xml.newSerializer();
        xml.setOutput(out);
        // getXml writes its element inside a tag that is already open. Wrapping it in Rows gives
        // it a parent, so the closing of the day element can be checked against </Rows>.
        xml.startTag("", "Rows");
        day.getXml(xml);
        xml.endTag("", "Rows");
        // The serializer may keep output buffered, so it is flushed before the StringWriter is
        // read.
        xml.flush();
        assertTrue(out.toString().contains("<PauseDeltaInSeconds>0</PauseDeltaInSeconds>"));
        // The day's closing tag standing directly before </Rows> shows that getXml closed its own
        // element.
        assertTrue(out.toString().endsWith("</UserWorkTimeHistoryForMobileApplications></Rows>"));
    }
}
