/*
 * Covers the ticket cache and the reference-data loaders. A very long ticket XML must be stored
 * through TicketHelper and read back exactly. The countries, holidays and resource-group loaders
 * fetch from a local BackendServer. After the server is stopped, the countries loader has to
 * answer with the same data from its cache. Caching the container-type tree must not create a
 * ticket for the flat container list of the same company.
 */
package com.dornevan.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dornevan.dal.QuatenusCountry;
import com.dornevan.dal.QuatenusHoliday;
import com.dornevan.dal.QuatenusResourceGroup;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.sql.helpers.TicketHelper;
import com.dornevan.ticket.loaders.QuatenusContainerTypeOrDeviceFlatTicketLoader;
import com.dornevan.ticket.loaders.QuatenusContainerTypesTicketLoader;
import com.dornevan.ticket.loaders.QuatenusCountriesTicketLoader;
import com.dornevan.ticket.loaders.QuatenusHolidaysTicketLoader;
import com.dornevan.ticket.loaders.QuatenusResourceGroupTicketLoader;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.readers.QuatenusTokenReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import server.BackendServer;
import testsupport.CoreBackend;
import testsupport.CoreTestApplication;

/**
 * Reference data loaded through the ticket loaders from the back-end stand-in, then served
 * from the local cache once the server is gone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class ReferenceDataTicketTest {

    @Test
    public void cachedTicketOneCharPastAChunkReadsBackWhole() {
        Context context = RuntimeEnvironment.getApplication();
        StringBuilder xml = new StringBuilder();
        // Builds a 200001-character body of repeating digits; reading it back has to return every
        // character, including the last.
        for (int i = 0; i < 200001; i++) xml.append(i % 10);
        QuatenusTicket ticket = new QuatenusTicket();
        // The ticket id 43 and parent id 12026 are the key that getTicket uses below.
        ticket.setTicketId(43);
        ticket.setParentId(12026);
        ticket.setTicketLoadDate(new Date());
        // The expiry is one hour (3600000 ms) ahead, so the ticket is still valid when it is read.
        ticket.setTicketExpireDate(new Date(System.currentTimeMillis() + 3600000L));
        ticket.setTicketXML(xml.toString());
        TicketHelper helper = new TicketHelper(context);
        helper.insert(ticket);
        assertEquals(xml.toString(), helper.getTicket(43, 12026).getTicketXML());
        helper.close();
    }

    @Test
    public void loadsReferenceDataAndServesItFromTheCache() throws Exception {
        BackendServer server = CoreBackend.start();
        Context context = RuntimeEnvironment.getApplication();
        ApplicationPreferences prefs = CoreBackend.configure(context, server);
        new QuatenusTokenReader().read(context, prefs, true);
        // A single error holder is shared by every load in this test.
        QuatenusWSUtils.OnWebServiceResultError result = new QuatenusWSUtils.OnWebServiceResultError();

        ArrayList<QuatenusCountry> countries = new QuatenusCountriesTicketLoader().load(context, prefs, result);
        // Expects four countries from the server, in the order it returns them, with "PT" fourth.
        assertEquals(4, countries.size());
        assertEquals("PT", countries.get(3).getIso3166Alpha2Code());

        ArrayList<QuatenusHoliday> holidays = new QuatenusHolidaysTicketLoader(1, 2026).load(context, prefs, result);
        assertEquals(3, holidays.size());

        ArrayList<QuatenusResourceGroup> teams = new QuatenusResourceGroupTicketLoader(1).load(context, prefs, result);
        assertEquals(2, teams.size());
        // The second group's collection must hold the ids 103 and 104, in that order.
        assertEquals(Arrays.asList(103, 104), teams.get(1).getCollection());

        // With the server stopped, the same loader can only answer from what the earlier load
        // cached.
        server.stop();
        ArrayList<QuatenusCountry> cached = new QuatenusCountriesTicketLoader().load(context, prefs, result);
        assertEquals(4, cached.size());
        // Checks the name and the latitude, not only the count, so whole records come back from
        // the cache.
        assertEquals("Portugal", cached.get(3).getName());
        assertTrue(cached.get(3).getDefaultLatitude() > 38f);
    }

    @Test
    public void containerTreeAndFlatContainersKeepTheirOwnCache() throws Exception {
        BackendServer server = CoreBackend.start();
        Context context = RuntimeEnvironment.getApplication();
        ApplicationPreferences prefs = CoreBackend.configure(context, server);
        new QuatenusTokenReader().read(context, prefs, true);

        int companyId = prefs.getCompanyId();
        // Loading the tree for the company from the preferences both needs a non-empty result and
        // creates its cache ticket.
        assertTrue(new QuatenusContainerTypesTicketLoader(companyId).load(context, prefs, new QuatenusWSUtils.OnWebServiceResultError()).size() > 0);
        // Only the tree was cached: the flat list of the same company has no ticket yet.
        assertNull(new QuatenusContainerTypeOrDeviceFlatTicketLoader(companyId).hasExpired(context));
        server.stop();
    }
}
