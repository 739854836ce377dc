package com.pelronix.kiosk;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;

import com.pelronix.R;
import com.pelronix.database.contract.UserSharedPreferences;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.sync.SyncConstants;
import com.pelronix.sync.accounts.GenericAccountService;
import com.pelronix.ui.MainMenuActivity;
import com.pelronix.ui.SecurityCheckActivity;
import com.pelronix.ui.UserStatesActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import server.BackendServer;
import testsupport.AppProcess;
import testsupport.AppSyncs;
import testsupport.CoreBackend;
import testsupport.Kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The employee identified on the main menu passes the PIN check with the right PIN; a wrong
 * PIN is refused with the app's message and asks the server for a fresh copy of the employee.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityCheckPinTest {

    /**
     * Set by each test so tearDown can stop it; it stays null if the start fails.
     */
    private BackendServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        AppProcess.end();
    }

    @Test
    public void wrongPinIsRefusedAndRightPinOpensTheStates() throws Exception {
        server = CoreBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        // Saved before Kiosk.prepare, so the prepared app starts with the PIN as its single
        // method.
        CPAppPreferences.get(app).setActiveSecurityMethodsSet(
                Collections.singleton("1_com.pelronix.ui.fragment.SecurityCheckPinFragment")).save();
        Kiosk.prepare(app, server);
        MainMenuActivity mainMenu = Kiosk.mainMenu();

        // Anna identifies with her card.
        EditText rfid = mainMenu.findViewById(R.id.editText_rfid);
        rfid.setText("04A1B2C4");
        // An Enter key-down on the card field submits the card number typed into it.
        rfid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Intent next = Kiosk.nextStarted(app, 5000);
        assertEquals(SecurityCheckActivity.class.getName(), next.getComponent().getClassName());
        SecurityCheckActivity check = Kiosk.open(next);

        EditText pin = check.findViewById(R.id.editText_PIN);
        assertNotNull("PIN tab shown", pin);
        // The count is taken before the wrong PIN, so the later assertion sees a rise rather than
        // just a nonzero total.
        int usersSyncs = AppSyncs.requests(GenericAccountService.GetAccount(), SyncConstants.CONTENT_AUTHORITY_USERS);
        // There is no submit key press; setting the text alone is expected to make the check test
        // the PIN.
        pin.setText("0000");
        // Gives the check time to react before its message, the cleared field and the absence of a
        // new screen are read.
        Kiosk.idleFor(200);
        assertEquals(View.VISIBLE, check.findViewById(R.id.TextView_pin_Wrong).getVisibility());
        assertEquals("", pin.getText().toString());
        // Waits 300 ms; null means the wrong PIN opened no screen.
        assertNull(Kiosk.nextStarted(app, 300));
        assertTrue("a fresh copy of the user is asked for",
                AppSyncs.requests(GenericAccountService.GetAccount(), SyncConstants.CONTENT_AUTHORITY_USERS) > usersSyncs);

        pin.setText("2345");
        next = Kiosk.nextStarted(app, 5000);
        assertNotNull(next);
        assertEquals(UserStatesActivity.class.getName(), next.getComponent().getClassName());
        QuatenusCheckPointUser user = next.getParcelableExtra("QuatenusCheckPointUser");
        assertEquals(102, user.getId());
        // The PIN pass carries 0 as the security method extra, where the fingerprint test expects
        // LOGIN_CODE_FINGERPRINT.
        assertEquals(0, next.getIntExtra("com.pelronix.security_method", -1));
    }

    /** Turned while it asks for the PIN, the check shows its PIN tab again and still lets the employee in. */
    @Test
    public void aTurnedCheckKeepsItsPinTab() throws Exception {
        server = CoreBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        CPAppPreferences.get(app).setActiveSecurityMethodsSet(
                Collections.singleton("1_com.pelronix.ui.fragment.SecurityCheckPinFragment")).save();
        Kiosk.prepare(app, server);
        Intent next = Kiosk.identifyByCard(app, Kiosk.mainMenu(), "04A1B2C4");
        // A controller is needed for recreate, which destroys the activity and builds a new one,
        // as a rotation does.
        ActivityController<SecurityCheckActivity> controller = Robolectric.buildActivity(SecurityCheckActivity.class, next).setup();
        controller.recreate();
        // Gives the rebuilt check time to add its tabs again before they are counted.
        Kiosk.idleFor(300);
        // After recreate, get() returns the new instance; a reference taken earlier would point to
        // the destroyed one.
        SecurityCheckActivity check = controller.get();
        // A count of one shows the recreation did not add a second PIN tab beside the restored
        // one.
        assertEquals(1, check.getSupportActionBar().getTabCount());
        ((EditText) check.findViewById(R.id.editText_PIN)).setText("2345");
        assertEquals(UserStatesActivity.class.getName(), Kiosk.nextStarted(app, 5000).getComponent().getClassName());
    }

    /** A configured method this build lacks gets a tab of its own name beside the PIN tab, which still lets her in. */
    @Test
    public void aMissingMethodGetsANamedTab() throws Exception {
        server = CoreBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        // The second entry names a fragment the build lacks, which brings up the fallback tab.
        CPAppPreferences.get(app).setActiveSecurityMethodsSet(new HashSet<>(Arrays.asList(
                "1_com.pelronix.ui.fragment.SecurityCheckPinFragment", "5_com.pelronix.ui.fragment.SecurityCheckIrisFragment"))).save();
        Kiosk.prepare(app, server);
        Intent next = Kiosk.identifyByCard(app, Kiosk.mainMenu(), "04A1B2C4");
        // She used the PIN last time.
        UserSharedPreferences.getUserSharedPreferences(app, ((QuatenusCheckPointUser) next.getParcelableExtra("QuatenusCheckPointUser")).getDisplayUserId())
                .edit().putString("security_last_used", "com.pelronix.ui.fragment.SecurityCheckPinFragment").commit();
        // With the PIN as the last used method, the check opens on the PIN tab at index 0, so the
        // named tab comes second.
        SecurityCheckActivity check = Kiosk.open(next);
        ActionBar bar = check.getSupportActionBar();
        assertEquals(2, bar.getTabCount());
        // The tab text is the simple class name taken from the configured entry.
        assertEquals("SecurityCheckIrisFragment", bar.getTabAt(1).getText().toString());
        // Its tab opens the placeholder screen, and she goes back to the PIN.
        bar.selectTab(bar.getTabAt(1));
        // Idling the main looper lets the fragment change for the tab run before the next tab is
        // selected.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        bar.selectTab(bar.getTabAt(0));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        ((EditText) check.findViewById(R.id.editText_PIN)).setText("2345");
        assertEquals(UserStatesActivity.class.getName(), Kiosk.nextStarted(app, 5000).getComponent().getClassName());
    }
}
