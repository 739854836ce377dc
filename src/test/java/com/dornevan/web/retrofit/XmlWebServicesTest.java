/*
 * Makes SOAP calls against the local BackendServer through one BaseXMLWebServices.Executor, which
 * is built with a result listener and with the token option on. setUp starts the server,
 * configures prefs, reads a token and seeds one payroll history row and one absence history row
 * into the server's store; tearDown stops the server. The test reads both histories and checks
 * that an unknown payroll id gives zero rows. It then creates an equipment, reads it back and
 * deletes it, and finally checks the store rows directly.
 */
package com.dornevan.web.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.readers.QuatenusTokenReader;
import com.dornevan.web.retrofit.xml.BaseXMLWebServices;
import com.dornevan.web.retrofit.xml.QuatenusXMLWebServices;
import com.dornevan.web.retrofit.xml.dal.DeleteUserEquipmentResult;
import com.dornevan.web.retrofit.xml.dal.GetAllUserAbsencesHistoryResult;
import com.dornevan.web.retrofit.xml.dal.GetUserEquipmentResult;
import com.dornevan.web.retrofit.xml.dal.GetUserPayrollHistoryResult;
import com.dornevan.web.retrofit.xml.dal.SetUserEquipmentResult;
import com.dornevan.web.retrofit.xml.envelope.DeleteUserEquipmentBody;
import com.dornevan.web.retrofit.xml.envelope.GetAllUserAbsencesHistory;
import com.dornevan.web.retrofit.xml.envelope.GetUserEquipmentBody;
import com.dornevan.web.retrofit.xml.envelope.GetUserPayrollHistory;
import com.dornevan.web.retrofit.xml.envelope.SetUserEquipmentBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import server.BackendServer;
import testsupport.CoreBackend;
import testsupport.CoreTestApplication;

/**
 * The Retrofit SOAP services (QuatenusXMLWebServices through BaseXMLWebServices.Executor)
 * against the stand-in: payroll and absences history are read, an equipment is created, read back
 * and deleted; an unknown payroll answers no rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class XmlWebServicesTest {

    /**
     * Created in setUp and stopped in tearDown, so every test run starts with a freshly seeded
     * server.
     */
    private BackendServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = CoreBackend.start();
        context = RuntimeEnvironment.getApplication();
        ApplicationPreferences prefs = CoreBackend.configure(context, server);
        // The token is read before the test builds its executor with useToken and makes its first
        // call.
        new QuatenusTokenReader().read(context, prefs, true);
        // The seeded row has UserPayrollId 7, the id the first payroll query asks for; the query
        // for 8 matches no row.
        server.getStore().insert("payrollHistory", JsonParser.parseString("{\"UserPayrollId\": 7, \"UserPayrollUsageHistoryId\": 70,"
                + " \"UserId\": 102, \"ActionType\": 1, \"ActionDateEpochWithMilliseconds\": 1765000000000, \"ActionUserId\": 101,"
                + " \"PaidSeconds\": 28800, \"ExtraSeconds\": 3600}").getAsJsonObject());
        // UserAbsenceId 90 is the value the absences query must return as its only row.
        server.getStore().insert("absencesHistory", JsonParser.parseString("{\"UserCompanyId\": 1, \"UserId\": 103,"
                + " \"UserAbsenceUsageHistoryId\": 900, \"UserAbsenceId\": 90, \"ActionType\": 1, \"IsAuthorized\": true,"
                + " \"AuthorizationLastUpdatedUserId\": 101, \"StartDateAsEpoch\": 1765000000, \"FinishDateAsEpoch\": 1765086400,"
                + " \"AuthorizationLastUpdatedDateAsEpoch\": 1765000000, \"ActionDateTimeAsEpoch\": 1765000000}").getAsJsonObject());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void readsHistoriesAndKeepsEquipment() {
        QuatenusXMLWebServices.Endpoints endpoints = QuatenusXMLWebServices.get();
        QuatenusWSUtils.OnWebServiceResultError listener = new QuatenusWSUtils.OnWebServiceResultError();
        // One listener and one executor serve every call below, and the listener is checked after
        // some of those calls.
        BaseXMLWebServices.Executor executor = new BaseXMLWebServices.Executor.Builder()
                .setWSListener(listener).useToken().build();

        // exec takes a function from the service URL to the endpoint call, so the executor
        // supplies the URL and each lambda only builds the request body.
        GetUserPayrollHistoryResult payroll = executor.exec(url -> endpoints.getUserPayrollHistory(url, new GetUserPayrollHistory(1, 7)));
        assertTrue(listener.getError(), listener.isSuccess());
        assertEquals(1, payroll.getTotalRows());
        assertEquals(102, payroll.getRows().get(0).getUserId());
        // PaidSeconds is a boxed Long, so the expected 28800 from the seeded row is boxed as well.
        assertEquals(Long.valueOf(28800), payroll.getRows().get(0).getPaidSeconds());

        GetUserPayrollHistoryResult unknownPayroll = executor.exec(url -> endpoints.getUserPayrollHistory(url, new GetUserPayrollHistory(1, 8)));
        // Payroll id 8 matches no seeded row, and the result still comes back with a total of 0,
        // not null.
        assertEquals(0, unknownPayroll.getTotalRows());

        GetAllUserAbsencesHistoryResult absences = executor.exec(url -> endpoints.getAllUserAbsencesHistory(url,
                new GetAllUserAbsencesHistory(new int[]{1}, null, null, 0, 500)));
        // The listener's error is used as the assertion message, so a failing call shows its
        // reason.
        assertNotNull(listener.getError(), absences);
        assertEquals(1, absences.getRows().size());
        assertEquals(90, absences.getRows().get(0).getUserAbsenceId());

        SetUserEquipmentBody.SetUserEquipment equipment = new SetUserEquipmentBody.SetUserEquipment(1, "Radio", null,
                Arrays.asList(3L), true, "Channel 4", "RD-77", -1L, 103, Collections.<Long>emptyList());
        SetUserEquipmentResult created = executor.exec(url -> endpoints.setUserEquipment(url,
                new SetUserEquipmentBody(equipment, 101, 1765000000000L)));
        assertTrue(listener.getError(), listener.isSuccess());
        // The server assigns the new id, and the test only requires it to be positive.
        assertTrue(created.getUserEquipmentId() > 0);

        // The null is cast to Long so the call resolves to a constructor that takes a Long; the
        // created equipment must then be first in the list.
        GetUserEquipmentResult equipments = executor.exec(url -> endpoints.getUserEquipment(url, new GetUserEquipmentBody((Long) null)));
        GetUserEquipmentResult.UserEquipment stored = equipments.getUserEquipments().get(0);
        assertEquals(created.getUserEquipmentId(), stored.getUserEquipmentId());
        assertEquals("RD-77", stored.getSerialNumber());
        assertEquals(Integer.valueOf(103), stored.getUserId());
        assertEquals(Arrays.asList(3L), stored.getEquimentTypes());

        DeleteUserEquipmentResult deleted = executor.exec(url -> endpoints.deleteUserEquipment(url,
                new DeleteUserEquipmentBody(created.getUserEquipmentId(), 101, 1765000000000L)));
        assertTrue(deleted.isSuccess());
        // The deleted row is looked up by its id: it stays in userEquipments with Action D instead
        // of being removed.
        JsonObject row = server.getStore().find("userEquipments", "UserEquipmentId", created.getUserEquipmentId());
        assertEquals("D", row.get("Action").getAsString());
        // After one create and one delete, the usage history table must hold exactly two rows.
        assertEquals(2, server.getStore().rows("userEquipmentsUsageHistory").size());
    }
}
