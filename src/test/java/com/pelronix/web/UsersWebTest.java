/*
 * Each test runs under Robolectric with CoreTestApplication, and the three server tests start a
 * BackendServer through CoreBackend.start and stop it in a finally block. The first test saves a
 * user with SendUserPostLoader and reads it back through QuatenusCheckPointUserLoader; both
 * loaders fill a list the caller supplies and share one OnWebServiceResultError. The two
 * ticket-loader tests compare the plannable-users loader with the all-users loader, once while the
 * server is up and once after it stops, so the later read can only come from what the first loads
 * cached. The last test needs no server and sends a user through a Parcel.
 */
package com.pelronix.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Parcel;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.StringUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.dal.QuatenusPlannableUser;
import com.pelronix.ticket.loader.QuatenusCheckPointUserTicketLoader;
import com.pelronix.ticket.loader.QuatenusPlannableUsersTicketLoader;
import com.pelronix.web.loaders.QuatenusCheckPointUserLoader;
import com.pelronix.web.uploader.SendUserPostLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;
import testsupport.CoreBackend;
import testsupport.CoreTestApplication;

/**
 * A user created in the user form is sent (SetUser) and then comes with the manager's
 * administrable users (GetAdministrableUsers) with its PIN hash and RFID; a login another user
 * has is refused with the back-end's error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class UsersWebTest {

    @Test
    public void createsUserAndLoadsItAsAdministrable() throws Exception {
        BackendServer server = CoreBackend.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            // CoreBackend.login returns the preferences that every loader call below receives for
            // this session.
            ApplicationPreferences prefs = CoreBackend.login(context, server);
            QuatenusWSUtils.OnWebServiceResultError result = new QuatenusWSUtils.OnWebServiceResultError();

            // The user is built with id -1. After saving, the copy that comes back must carry a
            // new id, while the refused duplicate further down keeps -1.
            QuatenusCheckPointUser user = new QuatenusCheckPointUser("Diana Dias", -1, 1);
            user.setLogin("diana");
            user.setRfid("04A1B2C7");
            // The hash is computed again with the same input in the assertion after loading, so
            // the test depends on StringUtils.toHash giving the same value for the same PIN.
            user.setPinHash(StringUtils.toHash("5678"));
            user.setUserType(QuatenusCheckPointUser.UserType.USER);
            List<QuatenusCheckPointUser> saved = new ArrayList<>();
            // The saved user is appended to `saved`, and an empty last-error description is the
            // sign that the back-end accepted it.
            new SendUserPostLoader(user).load(context, prefs, saved, result);
            assertEquals(1, saved.size());
            assertEquals("", saved.get(0).getLastErrorDescription());
            int id = saved.get(0).getId();
            assertTrue(id > 104);

            List<QuatenusCheckPointUser> users = new ArrayList<>();
            // Asks for the users administrable by 101, restricted to the single new id, so the
            // list can only hold the user just saved; the null third argument is passed as it
            // stands.
            new QuatenusCheckPointUserLoader(101, new int[]{id}, null).load(context, prefs, users, result);
            assertEquals(1, users.size());
            assertEquals("Diana Dias", users.get(0).getName());
            assertEquals("04A1B2C7", users.get(0).getRfid());
            assertEquals(StringUtils.toHash("5678"), users.get(0).getPinHash());
            assertEquals(QuatenusCheckPointUser.UserType.USER, users.get(0).getUserType());

            // "anna" is a login another user already has, so this save must fail. The loader does
            // not throw; it still returns one entry, which carries a non-empty error description
            // and the unchanged id -1.
            QuatenusCheckPointUser duplicate = new QuatenusCheckPointUser("Another Anna", -1, 1);
            duplicate.setLogin("anna");
            // Without clearing, index 0 would still be Diana's successful result and the two
            // assertions below would check the wrong user.
            saved.clear();
            new SendUserPostLoader(duplicate).load(context, prefs, saved, result);
            assertFalse(saved.get(0).getLastErrorDescription().isEmpty());
            assertEquals(-1, saved.get(0).getId());
        } finally {
            server.stop();
        }
    }

    /** The plannable users stay cached after all users were loaded, so they read back offline. */
    @Test
    public void plannableUsersKeepTheirCacheBesideAllUsers() throws Exception {
        BackendServer server = CoreBackend.start();
        Context context = RuntimeEnvironment.getApplication();
        // Declared outside the try because the last assertion runs after server.stop and still
        // needs the session and the count.
        ApplicationPreferences prefs;
        int plannable;
        try {
            prefs = CoreBackend.login(context, server);
            // While the server is up, this call fetches the plannable users and caches them. The
            // count is kept so the offline read at the end can be compared with it.
            plannable = new QuatenusPlannableUsersTicketLoader().load(context, prefs, true, false, true, null).size();
            assertTrue(plannable > 0);
            // The all-users loader with no filter must return more users than the plannable
            // subset. Loading it must also leave the plannable cache untouched for the check after
            // the server stops.
            assertTrue(new QuatenusCheckPointUserTicketLoader(null).load(context, prefs, true, false, true, null).size() > plannable);
        } finally {
            server.stop();
        }
        // The server is stopped, so any result here can only come from the cache. An equal size
        // shows that the all-users load did not replace the plannable entries.
        assertEquals(plannable, new QuatenusPlannableUsersTicketLoader().load(context, prefs, true, false, true, null).size());
    }

    /** A loader filtered to the plannable users still caches all users for an unfiltered one. */
    @Test
    public void filteredUsersLeaveAllUsersCached() throws Exception {
        BackendServer server = CoreBackend.start();
        Context context = RuntimeEnvironment.getApplication();
        ApplicationPreferences prefs;
        ArrayList<QuatenusPlannableUser> plannable;
        try {
            prefs = CoreBackend.login(context, server);
            plannable = new QuatenusPlannableUsersTicketLoader().load(context, prefs, true, false, true, null);
            // Passing the plannable list as the filter limits the result to exactly that many
            // users.
            assertEquals(plannable.size(), new QuatenusCheckPointUserTicketLoader(plannable).load(context, prefs, true, false, true, null).size());
        } finally {
            server.stop();
        }
        // This runs offline, after a filtered load only. A result larger than the plannable list
        // shows that the filtered load cached all users and not just the filtered ones.
        assertTrue(new QuatenusCheckPointUserTicketLoader(null).load(context, prefs, true, false, true, null).size() > plannable.size());
    }

    @Test
    public void userPassedBetweenScreensKeepsRfidAndNationality() {
        QuatenusCheckPointUser user = new QuatenusCheckPointUser("Diana Dias", 105, 1);
        // A null RFID must read back as null after the round trip.
        user.setRfid(null);
        user.setNationalityName("Angola");
        user.setNationalDocumentType("Passport");
        Parcel parcel = Parcel.obtain();
        user.writeToParcel(parcel, 0);
        // The parcel's position is at the end of the written data; it must be rewound to 0 before
        // reading, or createFromParcel would read past the fields.
        parcel.setDataPosition(0);
        QuatenusCheckPointUser restored = QuatenusCheckPointUser.CREATOR.createFromParcel(parcel);
        // Recycling is done only after `restored` has been built, because recycling releases the
        // parcel's data.
        parcel.recycle();
        assertNull(restored.getRfid());
        assertEquals("Angola", restored.getNationalityName());
        assertEquals("Passport", restored.getNationalDocumentType());
    }
}
