/*
 * Checks that launching the splash screen with credentials that differ from the stored login wipes
 * local data and forwards the launch extras to the login screen. The test stores a logged-in user
 * named "ana" and one dashboard card, then starts the splash with extras for "rui". It pumps the
 * main looper until the splash starts another activity. It then asserts the target class, the
 * forwarded user, the cleared login flag and the empty parts store.
 */
package com.bravaren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.dornevan.dal.QuatenusADData;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.preferences.ApplicationPreferences;
import com.bravaren.dashboard.type.BaseDashboardPartType;
import com.bravaren.room.entity.DashboardPart;
import com.bravaren.room.rep.DashboardPartRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import testsupport.BravarenTestApplication;

/**
 * The splash screen with external credentials. When a logged-in user's stored credentials
 * differ from the ones passed at launch, the local data (preferences and the library's Room
 * store) is wiped and the login screen opens with the launch extras.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BravarenTestApplication.class)
public class BaseSplashScreenWithADActivityTest {

    /** Any stored dashboard card. */
    public static class AnyCard extends BaseDashboardPartType {
        /**
         * Passes 1 as the part type's number; the test builds no type mapping, so the card only
         * has to be storable in the Room table.
         */
        public AnyCard() {
            super(1);
        }

        @Override
        public Fragment getFragment() {
            // A bare fragment is enough, since the card is never shown, only counted before and
            // after the wipe.
            return new Fragment();
        }
    }

    @Test
    public void otherCredentialsWipeDataAndOpenLogin() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The preferences filled here are the stored login that the launch extras are compared
        // against; save() persists them so the activity reads them back.
        ApplicationPreferences prefs = AppPrefs.get(context);
        prefs.setUserName("ana");
        prefs.setPassword("old-pass");
        prefs.setUserId(11);
        prefs.setCompanyId(3);
        prefs.setLoginSuccessfully(true);
        prefs.save();
        DashboardPartRepository repository = DashboardPartRepository.get(context);
        // Inserting exactly one part makes the wipe visible as the count dropping from 1 to 0.
        repository.deleteAllAndInsert(Collections.singletonList(new DashboardPart(new AnyCard(), 0, true)));
        // These preconditions show that the final assertions record a change made by the splash,
        // not a store that was empty from the start.
        assertTrue(AppPrefs.get().isLoginSuccessfully());
        assertEquals(1, repository.getAllCount());

        Intent launch = new Intent(context, BaseSplashScreenWithADActivity.class);
        // Both the user ("rui" against stored "ana") and the password differ from the stored
        // login, so the mismatch branch is the one taken.
        launch.putExtras(new QuatenusADData(false, "rui", "new-pass", "12", "3", "http://127.0.0.1:9/").toEncodedBundle());
        BaseSplashScreenWithADActivity splash = Robolectric.buildActivity(BaseSplashScreenWithADActivity.class, launch).setup().get();

        // Waits up to 100 rounds of 50 ms (about 5 s), idling the main looper each round so posted
        // work runs; if nothing is started, next stays null and the following assertion fails.
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            next = Shadows.shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(BaseLoginWithQADActivity.class.getName(), next.getComponent().getClassName());
        // The extras are decoded back into the credentials object to prove the login screen gets
        // the launch user, not the wiped one.
        assertEquals("rui", new QuatenusADData(next.getExtras()).getUserLogin());
        assertFalse(AppPrefs.get().isLoginSuccessfully());
        assertEquals(0, repository.getAllCount());
    }
}
