/*
 * Checks the Bluetooth RSSI service in two situations. In the first, the service intent recorded
 * at application start is used to create and start the service, which must post its foreground
 * notification. The service is then bound with discovery requested, and an ACTION_FOUND broadcast
 * must leave one device holding the given RSSI. In the second, the service is started with a null
 * intent and must list no devices. Each test destroys its service, and the process is ended
 * afterwards.
 */
package com.pelronix.background;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.pelronix.service.BluetoothRSSIService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothDevice;

import testsupport.BackgroundApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Application starts the Bluetooth RSSI foreground service; bound for the Bluetooth
 * security check it scans and keeps the RSSI of each device found.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothRSSIServiceTest {

    /**
     * getDevice below looks the device up by this same address string.
     */
    private static final String MAC = "00:11:22:AA:BB:CC";

    @After
    public void endProcess() throws Exception {
        BackgroundApp.end();
    }

    @Test
    public void startedAtLaunchAndKeepsRssiOfFoundDevices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Reads the first service the application started during launch, without running it.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(BluetoothRSSIService.class.getName(), started.getComponent().getClassName());

        ServiceController<BluetoothRSSIService> controller = Robolectric.buildService(BluetoothRSSIService.class, started)
                .create().startCommand(0, 1);
        BluetoothRSSIService service = controller.get();
        assertEquals(BluetoothRSSIService.FOREGROUND_NOTIFICATION_ID, shadowOf(service).getLastForegroundNotificationId());

        // As the Bluetooth security check binds it.
        Intent bind = BluetoothRSSIService.getIntent(app).putExtra(BluetoothRSSIService.START_DISCOVERY, true);
        // onBind is called directly with START_DISCOVERY set, so no client connection is made.
        service.onBind(bind);

        BluetoothDevice device = ShadowBluetoothDevice.newInstance(MAC);
        // EXTRA_RSSI is a short extra, so -48 is cast to short to be read back as the RSSI.
        Intent found = new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_RSSI, (short) -48);
        // Exactly one registered receiver must accept the broadcast.
        assertEquals(1, BackgroundApp.deliverToRegisteredReceivers(app, found));

        BluetoothRSSIService.BTDevice seen = service.getDevice(MAC);
        assertNotNull(seen);
        assertEquals(-48, seen.getRssi());
        assertEquals(1, service.getDevicesList().size());
        // Runs onDestroy before endProcess ends the process.
        controller.destroy();
    }

    @Test
    public void restartedWithoutIntentListsNoDevices() {
        // As the system restarts the sticky service: a null intent.
        ServiceController<BluetoothRSSIService> controller = Robolectric.buildService(BluetoothRSSIService.class).create();
        BluetoothRSSIService service = controller.get();
        // A null intent, as on a system restart, must not throw and must leave the device list
        // empty.
        service.onStartCommand(null, 0, 1);
        assertEquals(0, service.getDevicesList().size());
        controller.destroy();
    }
}
