package com.pelronix.kiosk;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.pelronix.dal.QuatenusCheckPointUser;
import androidx.appcompat.app.AlertDialog;

import com.pelronix.form.user.ui.activity.MainFormActivity;
import com.pelronix.preferences.dal.PreferencePage;
import com.pelronix.service.BluetoothRSSIService;
import com.pelronix.ui.AdminActivity;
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
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.BackendServer;
import testsupport.AdminTools;
import testsupport.AppProcess;
import testsupport.BackgroundApp;
import testsupport.CoreBackend;
import testsupport.Kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * With Bluetooth chosen among the security methods on the settings page, the Bluetooth
 * proximity check passes once the employee's own phone, picked in user management among the
 * devices the RSSI service found, is found close by; a phone found far away does not let the
 * employee in.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityCheckBluetoothTest {

    private static final String PHONE = "00:11:22:AA:BB:CC";

    private BackendServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        AppProcess.end();
    }

    private static void found(Application app, String mac, int rssi) throws InterruptedException {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(mac);
        shadowOf(device).setName("Anna's phone");
        BackgroundApp.deliverToRegisteredReceivers(app, new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_RSSI, (short) rssi));
        // The check looks at the devices found once a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    @Test
    public void ownPhoneCloseByPassesTheCheck() throws Exception {
        server = CoreBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Kiosk.prepare(app, server);
        // The RSSI service the Application started, bound by the check as the system would.
        Intent started = shadowOf(app).getNextStartedService();
        BluetoothRSSIService service = Robolectric.buildService(BluetoothRSSIService.class, started)
                .create().startCommand(0, 1).get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BluetoothRSSIService.class), service.onBind(started));
        // The manager picks Bluetooth instead of the PIN in the security methods setting.
        AdminActivity tools = AdminTools.openTools(app, AdminTools.loadUser(app, server, 101));
        AdminTools.clickPreference(AdminTools.openSettingsPage(app, tools, PreferencePage.BIOMETRIC_DATA), "activesecuritymethods");
        AdminTools.pickMenuItem(0);
        AdminTools.pickMenuItem(3);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MainMenuActivity mainMenu = Kiosk.mainMenu();

        // Her first check scans and finds her phone, not hers in the app yet.
        Intent next = Kiosk.identifyByCard(app, mainMenu, "04A1B2C4");
        ActivityController<SecurityCheckActivity> first = Robolectric.buildActivity(SecurityCheckActivity.class, next).setup();
        found(app, PHONE, -80);
        first.pause();
        // The manager picks it as her phone in user management.
        MainFormActivity form = AdminTools.editUser(app, tools, 102);
        form.findViewById(com.pelronix.R.id.Bluetooth).performClick();
        AdminTools.pickMenuItem(0);
        form.findViewById(com.pelronix.R.id.drawer_submit_button).performClick();
        Kiosk.idleFor(300);

        next = Kiosk.identifyByCard(app, mainMenu, "04A1B2C4");
        SecurityCheckActivity check = Kiosk.open(next);
        assertNotNull(check.findViewById(com.pelronix.R.id.securitycheck_bluetooth_textView_name));

        found(app, PHONE, -80);
        assertNull("too far away", Kiosk.nextStarted(app, 300));

        found(app, PHONE, -50);
        next = Kiosk.nextStarted(app, 3000);
        assertNotNull(next);
        assertEquals(UserStatesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(102, ((QuatenusCheckPointUser) next.getParcelableExtra("QuatenusCheckPointUser")).getId());
        assertEquals(SecurityCheckActivity.LOGIN_CODE_BLUETOOTH, next.getIntExtra("com.pelronix.security_method", -1));
    }
}
