package testsupport;

import android.content.Context;

import com.dornevan.dal.QuatenusUserPreferences;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.web.QuatenusWSReader;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.readers.QuatenusTokenReader;

import java.lang.reflect.Field;

/**
 * Test glue: logs a seeded user in against the back-end stand-in the way the login screen does
 * (token, then the user preferences: user id, time zone, company), leaving the preferences of a
 * successful login.
 */
public final class MessagesLogin {

    private MessagesLogin() {
    }

    /**
     * Drops the singletons of the messages store and preferences left by an earlier test (they
     * hold that test's context and files), so the next use opens this test's own.
     */
    public static void resetMessageStores() throws Exception {
        for (String[] field : new String[][]{
                {"com.ralrivik.database.MessagesRoomDatabase", "INSTANCE"},
                {"com.ralrivik.database.repository.QMessageAsyncRepository", "INSTANCE"},
                {"com.ralrivik.preferences.MessagesPreferences", "INSTANCE"}}) {
            Field instance = Class.forName(field[0]).getDeclaredField(field[1]);
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    public static void loginAs(Context context, ApplicationPreferences prefs, String user, String password) {
        prefs.setUserName(user);
        prefs.setPassword(password);
        prefs.save();
        new QuatenusTokenReader().read(context, prefs, true);
        QuatenusUserPreferences userPreferences = new QuatenusUserPreferences();
        QuatenusWSReader.getUserPreferences(context, prefs, userPreferences, new QuatenusWSUtils.OnWebServiceResultError());
        prefs.setUserId(userPreferences.getUserId());
        prefs.setTimeZoneId(userPreferences.getTimeZoneId());
        prefs.setCompanyId(userPreferences.getCompanyId());
        prefs.setLoginSuccessfully(true);
        prefs.save();
    }
}
