/*
 * Covers login and session handling against a local back-end server started fresh for each test,
 * plus two checks that need no server. One test reads the user token and then a PIN-based secure
 * token, starts a session and loads user preferences. Others check that the secure token differs
 * from the general one, that a failed heartbeat stops a request before it is sent, and that an
 * expired session is renewed and the call still succeeds. The serverless checks decode a gzipped
 * Base64 body and round-trip user preferences through their XML writer and reader.
 */
package com.dornevan.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.dornevan.dal.QuatenusUserPreferences;
import com.dornevan.dal.ServerDateEpoch;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.web.readers.QuatenusTokenReader;
import com.dornevan.web.writers.QuatenusSessionWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.BackendServer;
import testsupport.CoreBackend;
import testsupport.CoreTestApplication;

/**
 * Token, session and server reader against the back-end stand-in, and the token renewal
 * when the server answers "Access is denied.".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class TokenSessionReaderTest {

    private BackendServer server;
    private Context context;
    private ApplicationPreferences prefs;

    @Before
    public void setUp() throws Exception {
        server = CoreBackend.start();
        context = RuntimeEnvironment.getApplication();
        prefs = CoreBackend.configure(context, server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void readsTokenSessionAndUserPreferences() {
        new QuatenusTokenReader().read(context, prefs, true);
        assertTrue(prefs.getBestToken().isValid());
        assertEquals(101, prefs.getBestToken().getUserId());

        // The PIN session of the same user.
        String userToken = prefs.getUserToken().getToken();
        prefs.setPin("1234");
        new QuatenusTokenReader().readSecure(context, prefs, true);
        assertTrue(prefs.getUserSecureToken().isValid());
        assertNotEquals(userToken, prefs.getBestToken().getToken());

        new QuatenusSessionWriter().startSession(context, prefs);
        // A positive login history id shows the session start was recorded and its id saved in the
        // preferences.
        assertTrue(prefs.getUserLoginHistoryId() > 0);

        QuatenusUserPreferences userPreferences = new QuatenusUserPreferences();
        QuatenusWSUtils.OnWebServiceResultError result = new QuatenusWSUtils.OnWebServiceResultError();
        QuatenusWSReader.getUserPreferences(context, prefs, userPreferences, result);
        // The error text is the assertion message, so a failed read reports the reason.
        assertTrue(result.getError(), result.isSuccess());
        assertEquals(101, userPreferences.getUserId());
        assertEquals(978, userPreferences.getCurrencyId());
    }

    @Test
    public void uncompressesTextWhoseCharactersCrossTheReadBuffer() throws Exception {
        // Each "Café €" is 9 UTF-8 bytes (é takes 2, € takes 3), and 300 copies make 2,700 bytes.
        // Any read buffer smaller than that splits some characters across reads, and they must
        // still decode whole.
        String text = "Caf\u00e9 \u20ac".repeat(300);
        java.io.ByteArrayOutputStream gzip = new java.io.ByteArrayOutputStream();
        try (java.util.zip.GZIPOutputStream out = new java.util.zip.GZIPOutputStream(gzip)) {
            out.write(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        java.io.File body = java.io.File.createTempFile("compressed", ".xml");
        body.deleteOnExit();
        // The body has the shape of a web-service answer, gzip bytes Base64-encoded inside a
        // string element. It is read from a file URL, so no server is needed.
        java.nio.file.Files.write(body.toPath(), ("<string>" + java.util.Base64.getEncoder().encodeToString(gzip.toByteArray()) + "</string>").getBytes());
        assertEquals(text, QuatenusWSUtils.readAndUncompressURL(body.toURI().toURL()));
    }

    @Test
    public void writesUserPreferencesAsTheReaderReadsThem() throws Exception {
        QuatenusUserPreferences written = new QuatenusUserPreferences();
        written.setLocaleId(2070);
        java.io.StringWriter xml = new java.io.StringWriter();
        org.xmlpull.v1.XmlSerializer serializer = android.util.Xml.newSerializer();
        serializer.setOutput(xml);
        // Only the locale id is set; the XML written here goes to the reader's handler, so writer
        // and reader must agree on its element.
        written.getXml(serializer);
        serializer.flush();
        java.util.List<QuatenusUserPreferences> read = new java.util.ArrayList<>();
        QuatenusWSUtils.parseXML(xml.toString(), new com.dornevan.xml.GetUserPreferencesXMLHandler(read, new com.dornevan.xml.QuatenusEncryptedResult()));
        assertEquals(2070, read.get(0).getLocaleId());
    }

    @Test
    public void readSecureKeepsTheGeneralUserToken() {
        prefs.setPin("1234");
        new QuatenusTokenReader().readSecure(context, prefs, true);
        assertTrue(prefs.getUserSecureToken().isValid());
        assertNotEquals(prefs.getUserSecureToken().getToken(), prefs.getUserToken().getToken());
    }

    @Test
    public void makesNoRequestWhenTheHeartbeatFails() throws Exception {
        // A server whose heartbeat has not answered OK yet (successful pings are remembered a few
        // seconds per url).
        server.stop();
        server = CoreBackend.start();
        server.setHeartbeatUp(false);
        // The preferences must point at the restarted server's URL, which may differ from the one
        // configured in setUp.
        prefs.setUrl(server.getUrl());
        java.util.List<com.dornevan.dal.QuatenusTimeZone> timeZones = new java.util.ArrayList<>();
        QuatenusWSUtils.OnWebServiceResultError result = new QuatenusWSUtils.OnWebServiceResultError();
        new com.dornevan.web.loaders.QuatenusTimeZoneLoader().load(context, prefs, timeZones, result);
        assertTrue(timeZones.isEmpty());
        // An empty list and the no-connection message show the loader stopped at the heartbeat,
        // before asking for time zones.
        assertEquals(context.getString(com.dornevan.R.string.tracker_status_no_connection), result.getError());
    }

    @Test
    public void renewsTheTokenWhenAccessIsDenied() {
        new QuatenusTokenReader().read(context, prefs, true);
        String oldToken = prefs.getBestToken().getToken();
        // Expiring every session makes the next call answer "Access is denied.".
        // loadServerDateEpoch must then get a new token and still succeed, which the changed token
        // confirms.
        server.getStore().expireSessions();

        ServerDateEpoch serverDate = new ServerDateEpoch();
        QuatenusWSUtils.OnWebServiceResultError result = new QuatenusWSUtils.OnWebServiceResultError();
        assertTrue(QuatenusWSReader.loadServerDateEpoch(context, prefs, serverDate, result));
        // The lower bound in epoch seconds shows a real server time came back rather than zero.
        assertTrue(serverDate.getEpochDateTime() > 1_700_000_000L);
        assertNotEquals(oldToken, prefs.getBestToken().getToken());
    }
}
