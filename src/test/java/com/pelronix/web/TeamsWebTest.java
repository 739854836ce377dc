/*
 * Checks team writes against a local back-end and, separately, parses a WriteTeams answer with no
 * server at all. One WriteTeams call carries two teams: a new team with one user id the back-end
 * does not know, and a changed existing team that sets only its id, members, leader and
 * last-change user. The company's teams list is then searched for both, to check what was stored.
 */
package com.pelronix.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dornevan.dal.QuatenusResourceGroup;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.dornevan.web.loaders.QuatenusResourceGroupLoader;
import com.pelronix.web.dal.TeamData;
import com.pelronix.web.dal.TeamDataResponse;
import com.pelronix.web.uploader.WriteTeamsPostLoader;
import com.pelronix.xml.TeamDataResponseXmlHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.BackendServer;
import testsupport.CoreBackend;
import testsupport.CoreTestApplication;

/**
 * For the teams page of the user form, a new team is written (WriteTeams) and comes back in the
 * company's teams (GetTeamsList); a user the back-end does not know is refused on its own; a
 * team's new leader keeps the team's code and name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class TeamsWebTest {

    @Test
    public void writesTeamAndReadsItBack() throws Exception {
        BackendServer server = CoreBackend.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            ApplicationPreferences prefs = CoreBackend.login(context, server);
            QuatenusWSUtils.OnWebServiceResultError result = new QuatenusWSUtils.OnWebServiceResultError();

            TeamData team = new TeamData(1).setCode("NGT").setName("Night shift").setResponsibleUserId(101)
                    .setUsersIds(new int[]{102, 104, 999});
            // A new leader of Reception, sent as the teams sync sends a changed team.
            TeamData leader = new TeamData(1).setTeamId(11).setUsersIds(new int[]{101, 102}).setResponsibleUserId(102)
                    .setLastChangeUserId(101);
            List<TeamDataResponse> responses = new ArrayList<>();
            // Both teams go in one request, and responses.get(0) is read as the answer for team,
            // the first element sent.
            new WriteTeamsPostLoader(Arrays.asList(team, leader)).load(context, prefs, responses, result);
            assertTrue(responses.get(0).isSuccess());
            assertNotNull(responses.get(0).getTeamId());
            // There is one user result per requested id, in order. The unknown 999 fails on its
            // own, while the team itself succeeds.
            assertEquals(3, responses.get(0).getUsers().length);
            assertFalse(responses.get(0).getUsers()[2].isSuccess());

            List<QuatenusResourceGroup> teams = new ArrayList<>();
            new QuatenusResourceGroupLoader(1).load(context, prefs, teams, result);
            QuatenusResourceGroup written = null;
            QuatenusResourceGroup reception = null;
            for (QuatenusResourceGroup t : teams) {
                if (t.getTeamId() == responses.get(0).getTeamId()) written = t;
                if (t.getTeamId() == 11) reception = t;
            }
            assertNotNull(written);
            assertEquals("Night shift", written.getName());
            // Only the known users 102 and 104 were stored.
            assertEquals(Arrays.asList(102, 104), written.getUsers());
            // The leader change sent no code or name, yet the stored team keeps its own and takes
            // 102 as its leader.
            assertEquals("RCP", reception.getCode());
            assertEquals("Reception", reception.getName());
            assertEquals(102, reception.getResponsibleUserId());
        } finally {
            server.stop();
        }
    }

    @Test
    public void readsAnAnswerWithAnEmptySynchronization() throws Exception {
        List<TeamDataResponse> responses = new ArrayList<>();
        // Parses a canned answer straight through the handler; the empty Synchronization element
        // must not stop the response from being built.
        QuatenusWSUtils.parseXML("<ArrayOfTeamDataResponse><TeamDataResponse><Message>Unknown team.</Message>"
                        + "<Status>false</Status><Synchronization/><TeamId>12</TeamId></TeamDataResponse></ArrayOfTeamDataResponse>",
                new TeamDataResponseXmlHandler(responses, new QuatenusEncryptedResult()));
        assertEquals(1, responses.size());
        // Status false maps to isSuccess() being false, and Message is kept exactly as given.
        assertFalse(responses.get(0).isSuccess());
        assertEquals("Unknown team.", responses.get(0).getMessage());
    }
}
