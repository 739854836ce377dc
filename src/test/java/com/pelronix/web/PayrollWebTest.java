/*
 * Processes one payroll day for user 102 against a local back-end, pays an allowance on it, reads
 * it back and undoes it, then checks that undoing it twice is refused. The payroll id that the
 * submit answer returns is written into roll, and from then on roll and the allowance carry it.
 * The read-back, the delete and the repeated delete therefore all refer to the same payroll. The
 * window from DAY to DAY + 86399000 spans one UTC day up to its last second.
 */
package com.pelronix.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.web.QuatenusWSUtils;
import com.pelronix.database.contract.PayRoll;
import com.pelronix.database.contract.PayRollAllowance;
import com.pelronix.web.dal.DeleteUsersPayrollsResult;
import com.pelronix.web.dal.UserPayroll;
import com.pelronix.web.dal.UsersPayrollsAllowancesResponse;
import com.pelronix.web.dal.UsersPayrollsResponse;
import com.pelronix.web.loaders.QuatenusUserPayrollsLoader;
import com.pelronix.web.uploader.DeleteUsersPayrollsPostLoader;
import com.pelronix.web.uploader.SendPayrollsAllowancesPostLoader;
import com.pelronix.web.uploader.SendPayrollsPostLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.BackendServer;
import testsupport.CoreBackend;
import testsupport.CoreTestApplication;

/**
 * A payroll day is processed (SubmitUsersPayrolls) with the user's meal allowance paid
 * (SubmitUsersPayrollsAllowances), read back with the user's payrolls (GetUsersPayrolls) and
 * undone (DeleteUsersPayrolls) against the back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class PayrollWebTest {

    private static final long DAY = 1797206400000L; // 2026-12-14 00:00 UTC

    @Test
    public void processesReadsAndUndoesPayroll() throws Exception {
        BackendServer server = CoreBackend.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            ApplicationPreferences prefs = CoreBackend.login(context, server);
            QuatenusWSUtils.OnWebServiceResultError result = new QuatenusWSUtils.OnWebServiceResultError();

            PayRoll roll = new PayRoll();
            roll.setUserId(102);
            roll.setDateEpochUTC(DAY);
            // 28800 s is 8 hours of paid work and 900 s is 15 minutes of extra time; both are
            // expected back unchanged, in seconds.
            roll.setPayedWorkTimeInSecons(28800);
            roll.setExtraHoursInSeconds(900);
            List<UsersPayrollsResponse> sent = new ArrayList<>();
            new SendPayrollsPostLoader(Collections.singletonList(roll)).load(context, prefs, sent, result);
            assertTrue(sent.get(0).isSuccess());
            // Only one payroll was sent, so the first returned id is its id; without this line the
            // allowance and the deletes would carry no payroll id.
            roll.setPayRollId(sent.get(0).getPayrollIds().get(0));
            PayRollAllowance meal = new PayRollAllowance();
            meal.setPayRollId(roll.getPayRollId());
            meal.setAllowanceId(1); // the seeded meal allowance of the user
            meal.setToPay(true);
            List<UsersPayrollsAllowancesResponse> paid = new ArrayList<>();
            new SendPayrollsAllowancesPostLoader(Collections.singletonList(meal)).load(context, prefs, paid, result);
            assertTrue(paid.get(0).isSuccess());

            List<UserPayroll> payrolls = new ArrayList<>();
            // "102" matches roll's user; exactly one payroll is expected, holding the one
            // allowance with id 1, marked to pay.
            new QuatenusUserPayrollsLoader("1", "102", DAY, DAY + 86399000L).load(context, prefs, payrolls, result);
            assertEquals(1, payrolls.size());
            assertEquals(Long.valueOf(28800), payrolls.get(0).getPaidSeconds());
            assertEquals(Long.valueOf(900), payrolls.get(0).getExtraSeconds());
            assertEquals(1, payrolls.get(0).getUserPayrollAllowances().size());
            assertEquals(Long.valueOf(1), payrolls.get(0).getUserPayrollAllowances().get(0).getUserAllowanceId());
            assertTrue(payrolls.get(0).getUserPayrollAllowances().get(0).getToPay());

            List<DeleteUsersPayrollsResult> deleted = new ArrayList<>();
            // Deletes through roll, which now holds the id taken from the submit answer.
            new DeleteUsersPayrollsPostLoader(Collections.singletonList(roll)).load(context, prefs, deleted, result);
            assertTrue(deleted.get(0).isSuccess());
            payrolls.clear();
            new QuatenusUserPayrollsLoader("1", "102", DAY, DAY + 86399000L).load(context, prefs, payrolls, result);
            assertTrue(payrolls.isEmpty());

            // Undoing it again: the payroll is unknown, so the stand-in refuses.
            new DeleteUsersPayrollsPostLoader(Collections.singletonList(roll)).load(context, prefs, deleted, result);
            // deleted is reused, so index 0 must hold this second answer.
            assertFalse(deleted.get(0).isSuccess());
        } finally {
            server.stop();
        }
    }
}
