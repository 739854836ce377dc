/*
 * Reaches the app's providers only through the application's ContentResolver, the way another
 * process would. A user state is first stored through UsersStatesHelper. It is then read back as a
 * stream from the data provider's URI for the same user id. The served text is parsed by saving it
 * where UserStateInfo keeps its own JSON and reading it back, so its fields can be compared with
 * the stored ones. Three more provider URIs are then queried, and each must return a non-null
 * cursor, which is closed at once.
 */
package com.pelronix.background;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.dornevan.preferences.PreferencesUtils;
import com.pelronix.dal.UserStateInfo;
import com.pelronix.database.DatabaseConstants;
import com.pelronix.database.provider.helper.UsersStatesHelper;
import com.pelronix.sync.provider.DigitalDocumentsProvider;
import com.pelronix.sync.provider.MonthEndClosingProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.Scanner;

import testsupport.BackgroundApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The app's content providers answer through the content resolver by their manifest
 * authorities, as another app (or the app's other components) reaches them.
 */
@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {

    @After
    public void endProcess() throws Exception {
        BackgroundApp.end();
    }

    @Test
    public void providersAnswerByAuthority() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContentResolver resolver = app.getContentResolver();

        // The exported data provider serves the user's last stored state as UserStateInfo's JSON.
        UserStateInfo state = new UserStateInfo();
        state.setUserId(7);
        state.setUserStateConfigurationId(2);
        state.setUserStateDateEpoch(1797235200000L);
        state.setUserStateDescription("Check out");
        UsersStatesHelper.add(state, true, 0);
        // The path ends with 7, the same user id the stored state carries.
        InputStream in = resolver.openInputStream(Uri.parse("content://com.pelronix.provider.data/userState/7"));
        assertNotNull(in);
        // The \A delimiter matches only the start of input, so next() returns the whole stream as
        // one string; an empty stream would make next() throw instead.
        String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        // Read back as UserStateInfo reads its JSON.
        PreferencesUtils.savePreference(app, UserStateInfo.getPreferenceURI(app), "7", json);
        UserStateInfo served = UserStateInfo.readFromSharedPreferences(app, 7);
        assertEquals(2, served.getUserStateConfigurationId());
        assertEquals("Check out", served.getUserStateDescription());
        assertEquals(1797235200000L, served.getUserStateDateEpoch());

        // Only a non-null cursor is required from each provider; the rows they hold are not
        // checked.
        Cursor users = resolver.query(DatabaseConstants.DBMainData.Provider.User.CONTENT_URI, null, null, null, null);
        assertNotNull(users);
        users.close();
        Cursor documents = resolver.query(DigitalDocumentsProvider.DIGITAL_DOCUMENTS_URI, null, null, null, null);
        assertNotNull(documents);
        documents.close();
        Cursor closing = resolver.query(MonthEndClosingProvider.CONTENT_URI_MONTH_END_CLOSING, null, null, null, null);
        assertNotNull(closing);
        closing.close();
    }
}
