/*
 * Robolectric tests that drive the login screen through ExternalLoginActivity against a
 * BackendServer. Before each test, CoreBackend starts the server, configures it into the
 * application and resets the login flag. Results arrive asynchronously, so each test polls: it
 * sleeps 50 ms, runs pending main-looper tasks and checks for the expected state, for up to 200
 * rounds (about 10 seconds), and only then asserts. The cases cover launch extras filling the form
 * and logging in, password recovery, a second submit cancelling, and a wrong password.
 */
package com.bravaren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.dornevan.dal.QuatenusADData;
import com.dornevan.preferences.AppPrefs;
import com.bravaren.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;

import server.BackendServer;
import testsupport.BravarenTestApplication;
import testsupport.CoreBackend;

/**
 * The login screen started with external credentials is filled from the launch extras and
 * logs in at once against the back-end stand-in, then opens the home screen. Also the login
 * screen's password recovery.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BravarenTestApplication.class)
public class BaseLoginWithQADActivityTest {

    /** The login of a test application, with the stand-in as its only server. */
    public static class ExternalLoginActivity extends BaseLoginWithQADActivity {
        /**
         * Static because Robolectric creates the activity itself; setUp sets it to the server URL
         * before any activity is built.
         */
        static String serverUrl;

        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            // An AppCompat theme is set before super.onCreate, which AppCompat activities require.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }

        @Override
        protected List<String> getServerList() {
            // The only server in the list is the test server, so every login goes to it.
            return Collections.singletonList(serverUrl);
        }
    }

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh server, which tearDown stops.
        server = CoreBackend.start();
        CoreBackend.configure(RuntimeEnvironment.getApplication(), server);
        // The stored login flag is cleared so each test starts logged out, and the later flag
        // asserts check a change made by the test itself.
        AppPrefs.get().setLoginSuccessfully(false).save();
        ExternalLoginActivity.serverUrl = server.getUrl();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void externalCredentialsFillTheFormAndLogIn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(context, ExternalLoginActivity.class);
        // The encoded bundle from QuatenusADData carries the test user, the password and the
        // server URL.
        launch.putExtras(new QuatenusADData(false, CoreBackend.USER, CoreBackend.PASSWORD, "101", "1", server.getUrl()).toEncodedBundle());
        ExternalLoginActivity login = Robolectric.buildActivity(ExternalLoginActivity.class, launch).setup().get();

        // Checked right after setup and before any polling, because the form is filled from the
        // extras while the activity is created.
        assertEquals(CoreBackend.USER, ((EditText) login.findViewById(R.id.activity_base_login_user)).getText().toString());
        assertEquals(CoreBackend.PASSWORD, ((EditText) login.findViewById(R.id.activity_base_login_password)).getText().toString());

        Intent next = null;
        // Polls until the login starts the next activity. If none starts within 200 rounds, next
        // stays null and the assertion below fails with a NullPointerException.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            next = Shadows.shadowOf(login).getNextStartedActivity();
        }
        // A successful login opens HelpForCountryActivity and stores the login flag.
        assertEquals(HelpForCountryActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(AppPrefs.get().isLoginSuccessfully());
    }

    /** Password recovery sends the one value typed, here the user name. */
    @Test
    public void passwordRecoveryByUserName() throws Exception {
        ExternalLoginActivity login = Robolectric.buildActivity(ExternalLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.activity_base_login_user)).setText(CoreBackend.USER);
        // The no-password link opens a prompt; idling the looper lets it show before the latest
        // dialog is read.
        login.findViewById(R.id.activity_base_login_no_password).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Waits until a new AlertDialog replaces the prompt, which is the dialog holding the
        // server's response.
        for (int i = 0; i < 200 && (ShadowDialog.getLatestDialog() == ask || !(ShadowDialog.getLatestDialog() instanceof AlertDialog)); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The title is found by AppCompat's alertTitle id and compared with the success string.
        android.widget.TextView title = ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals(login.getString(R.string.dialog_password_response_success), title.getText().toString());
    }

    /** A second tap on submit cancels the login and leaves the stored credentials in place. */
    @Test
    public void secondSubmitCancelsAndKeepsTheStoredUser() throws Exception {
        // This login submits credentials that differ from the stored test user.
        ExternalLoginActivity login = Robolectric.buildActivity(ExternalLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.activity_base_login_user)).setText("bruno");
        ((EditText) login.findViewById(R.id.activity_base_login_password)).setText("bruno-pass-3");
        com.dd.processbutton.iml.ActionProcessButton submit = login.findViewById(R.id.activity_base_login_submit_button);
        submit.performClick();
        // The second click comes before the first request can finish, and cancels it.
        submit.performClick();

        // Waits for the button to return to progress 0, its idle state.
        for (int i = 0; i < 200 && submit.getProgress() != 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(0, submit.getProgress());
        // The stored user name is still the one stored before the test, not "bruno".
        assertEquals(CoreBackend.USER, AppPrefs.get().getUserName());
        assertEquals(null, Shadows.shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStays() throws Exception {
        ExternalLoginActivity login = Robolectric.buildActivity(ExternalLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.activity_base_login_user)).setText(CoreBackend.USER);
        ((EditText) login.findViewById(R.id.activity_base_login_password)).setText("wrong-pass");
        login.findViewById(R.id.activity_base_login_submit_button).performClick();

        android.widget.TextView error = login.findViewById(R.id.activity_base_login_submit_error);
        // Waits for the error label to become visible after the server rejects the password.
        for (int i = 0; i < 200 && error.getVisibility() != android.view.View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(android.view.View.VISIBLE, error.getVisibility());
        // Only checks that the text is not empty, not its wording.
        assertTrue(error.getText().length() > 0);
        assertEquals(null, Shadows.shadowOf(login).getNextStartedActivity());
        assertTrue(!AppPrefs.get().isLoginSuccessfully());
    }
}
