package com.dornevan.roles;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.roles.permissions.PermissionsManager;
import com.dornevan.roles.permissions.SimplePermissionType;
import com.dornevan.roles.web.RolesDownloadTask;
import com.dornevan.web.readers.QuatenusTokenReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import server.BackendServer;
import testsupport.CoreBackend;
import testsupport.CoreTestApplication;

/**
 * J62: the device and user roles are downloaded from the stand-in's SrvSecurityGet into the roles
 * provider, and the permission checks answer from them instead of the defaults.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class RolesDownloadTest {

    private BackendServer server;
    private Context context;
    private ApplicationPreferences prefs;

    @Before
    public void setUp() throws Exception {
        server = CoreBackend.start();
        context = RuntimeEnvironment.getApplication();
        prefs = CoreBackend.configure(context, server);
        new QuatenusTokenReader().read(context, prefs, true);
        server.getStore().insert("roles", JsonParser.parseString("{\"roleId\": 1, \"code\": \"KIOSK\", \"description\": \"Kiosk\","
                + " \"enabled\": true, \"type\": \"D\", \"deviceImei\": \"" + CoreBackend.DEVICE_IMEI + "\", \"services\": ["
                + "{\"roleServiceId\": 11, \"code\": \"MYCP_PRF_REG_AUTOMATICO\", \"description\": \"Automatic check-in\", \"enabled\": true, \"contentType\": \"P\"}]}")
                .getAsJsonObject());
        server.getStore().insert("roles", JsonParser.parseString("{\"roleId\": 2, \"code\": \"MANAGER\", \"description\": \"Manager\","
                + " \"enabled\": true, \"type\": \"U\", \"userId\": 101, \"services\": ["
                + "{\"roleServiceId\": 21, \"code\": \"EXPORT_DATA\", \"description\": \"Export data\", \"enabled\": false, \"contentType\": \"P\"}]}")
                .getAsJsonObject());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void downloadsRolesAndAnswersPermissionsFromThem() throws Exception {
        SimplePermissionType automaticCheckIn = new SimplePermissionType("MYCP_PRF_REG_AUTOMATICO", false);
        SimplePermissionType exportData = new SimplePermissionType("EXPORT_DATA", true);
        // No roles yet: the defaults answer.
        assertFalse(PermissionsManager.hasPermissionDeviceWithDefaultFallBack(context, automaticCheckIn));
        assertTrue(PermissionsManager.hasPermissionWithDefaultFallBack(context, exportData));

        final boolean[] result = new boolean[2];
        RolesDownloadTask task = new RolesDownloadTask(context, (userSuccess, userMsg, deviceSuccess, deviceMsg) -> {
            result[0] = userSuccess;
            result[1] = deviceSuccess;
        });
        task.execute();
        task.get(20, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(result[0]);
        assertTrue(result[1]);

        // The device role grants the automatic check-in; the user role's disabled service
        // refuses the export that defaults to allowed.
        assertTrue(PermissionsManager.hasPermissionDeviceWithDefaultFallBack(context, automaticCheckIn));
        assertFalse(PermissionsManager.hasPermissionWithDefaultFallBack(context, exportData));
    }
}
