/*
 * Each test starts a fresh BackendServer, configures the preferences against it and reads a token.
 * It then seeds two roles into the server's store: a device role, type "D", for
 * CoreBackend.DEVICE_IMEI that enables MYCP_PRF_REG_AUTOMATICO, and a user role, type "U", for
 * user 101 whose EXPORT_DATA service is disabled. RolesDownloadTask is then run, and the test
 * waits on it before idling the main looper, so that callbacks posted to the UI thread have run
 * before anything is asserted. Two small menu activities, one on each menu base, show a single
 * item only while the device permission holds. That lets a test see open menus rebuilt after the
 * download.
 */
package com.dornevan.roles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dornevan.R;
import com.dornevan.activity.QuatenusFlatMenuActivityV2;
import com.dornevan.activity.QuatenusMenuActivityV2;
import com.dornevan.dal.QuatenusDevice;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.roles.permissions.PermissionsManager;
import com.dornevan.roles.permissions.SimplePermissionType;
import com.dornevan.roles.utils.DeviceRegisterHelper;
import com.dornevan.roles.web.RolesDownloadTask;
import com.dornevan.web.readers.QuatenusTokenReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import server.BackendServer;
import testsupport.CoreBackend;
import testsupport.CoreTestApplication;

/**
 * The device and user roles are downloaded from the stand-in's SrvSecurityGet into the roles
 * provider, and the permission checks answer from them instead of the defaults. The roles
 * menus open meanwhile are rebuilt with the item the downloaded role grants. The device check of
 * a screen registers a device the back-end does not know, and returns one it knows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class RolesDownloadTest {

    /**
     * The test below asserts that this permission is refused before any roles are downloaded,
     * matching the false given here.
     */
    private static final SimplePermissionType AUTOMATIC_CHECK_IN = new SimplePermissionType("MYCP_PRF_REG_AUTOMATICO", false);

    private BackendServer server;
    private Context context;
    private ApplicationPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server; tearDown stops it, so no data carries over between tests.
        server = CoreBackend.start();
        context = RuntimeEnvironment.getApplication();
        prefs = CoreBackend.configure(context, server);
        new QuatenusTokenReader().read(context, prefs, true);
        // The device role is matched to the device through the same IMEI that CoreBackend uses, so
        // the download can find it for this device.
        server.getStore().insert("roles", JsonParser.parseString("{\"roleId\": 1, \"code\": \"KIOSK\", \"description\": \"Kiosk\","
                + " \"enabled\": true, \"type\": \"D\", \"deviceImei\": \"" + CoreBackend.DEVICE_IMEI + "\", \"services\": ["
                + "{\"roleServiceId\": 11, \"code\": \"MYCP_PRF_REG_AUTOMATICO\", \"description\": \"Automatic check-in\", \"enabled\": true, \"contentType\": \"P\"}]}")
                .getAsJsonObject());
        // The service's enabled flag is false. After the download this refuses an export whose
        // default is to allow it.
        server.getStore().insert("roles", JsonParser.parseString("{\"roleId\": 2, \"code\": \"MANAGER\", \"description\": \"Manager\","
                + " \"enabled\": true, \"type\": \"U\", \"userId\": 101, \"services\": ["
                + "{\"roleServiceId\": 21, \"code\": \"EXPORT_DATA\", \"description\": \"Export data\", \"enabled\": false, \"contentType\": \"P\"}]}")
                .getAsJsonObject());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The smallest roles menu: one item, shown while the device's roles grant it. */
    public static class KioskMenuActivity extends RolesMenuActivity {
        /**
         * Adds item 1 only while the device permission holds. Before any download the fallback
         * answers false, so the grid starts empty.
         */
        @Override
        protected Map<Integer, QuatenusMenuActivityV2.QMenuItem> getMenuItems(Map<Integer, QuatenusMenuActivityV2.QMenuItem> items) {
            if (PermissionsManager.hasPermissionDeviceWithDefaultFallBack(this, AUTOMATIC_CHECK_IN)) {
                items.put(1, new QuatenusMenuActivityV2.QMenuItem(this, 1, 800, R.string.generic_ok, R.drawable.disclosure, this));
            }
            return items;
        }

        /**
         * The remaining overrides do nothing or return a fixed title. They are enough for the
         * activity to build.
         */
        @Override public void onMenuButtonPressed(QuatenusMenuActivityV2.QMenuItem menuItem) { }
        @Override public void updateResultsInUi() { }
        @Override public void initActivity(Bundle icicle) { }
        @Override public String getWindowTitle() { return "Kiosk"; }
        @Override protected String getActivityTitle() { return "Kiosk"; }
        @Override public String getEntityDescription() { return "Kiosk"; }
    }

    /** The same menu on the flat base. */
    public static class KioskFlatMenuActivity extends RolesFlatMenuActivity {
        @Override
        protected Map<Integer, QuatenusFlatMenuActivityV2.QMenuItem> getMenuItems(Map<Integer, QuatenusFlatMenuActivityV2.QMenuItem> items) {
            if (PermissionsManager.hasPermissionDeviceWithDefaultFallBack(this, AUTOMATIC_CHECK_IN)) {
                items.put(1, new QuatenusFlatMenuActivityV2.QMenuItem(this, 1, 800, R.string.generic_ok, R.drawable.disclosure, this));
            }
            return items;
        }

        @Override public void onMenuButtonPressed(QuatenusFlatMenuActivityV2.QMenuItem menuItem) { }
        @Override public void updateResultsInUi() { }
        @Override public void initActivity(Bundle icicle) { }
        @Override public String getWindowTitle() { return "Kiosk"; }
        @Override protected String getActivityTitle() { return "Kiosk"; }
        @Override public String getEntityDescription() { return "Kiosk"; }
    }

    /**
     * The theme is set on the instance before setup() runs onCreate, so the activity is created
     * under an AppCompat theme. Returns the menu grid of the started activity.
     */
    private static GridView openMenu(Class<? extends Activity> menu) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(menu);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        return controller.setup().get().findViewById(R.id.menu_v2_grid);
    }

    @Test
    public void rolesMenusShowTheItemTheDownloadedRoleGrants() throws Exception {
        GridView menu = openMenu(KioskMenuActivity.class);
        GridView flatMenu = openMenu(KioskFlatMenuActivity.class);
        assertEquals(0, menu.getAdapter().getCount());
        assertEquals(0, flatMenu.getAdapter().getCount());

        // No listener is passed here; the test only needs the download's effect on the open menus.
        RolesDownloadTask task = new RolesDownloadTask(context, null);
        task.execute();
        // Waits up to 20 s for the background work. The idle that follows then runs what the task
        // posted to the main looper.
        task.get(20, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // Both menus, opened before the download, now hold the granted item without being
        // reopened.
        assertEquals(1, menu.getAdapter().getCount());
        assertEquals(1, flatMenu.getAdapter().getCount());
    }

    @Test
    public void registersAnUnknownDeviceAndReturnsTheKnownOne() throws Exception {
        // Removes this device's row from the server's devices table, so the first check finds no
        // device and has to register one.
        server.getStore().table("devices").remove(server.getStore().deviceByImei(CoreBackend.DEVICE_IMEI));
        ActivityController<KioskMenuActivity> controller = Robolectric.buildActivity(KioskMenuActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        KioskMenuActivity screen = controller.setup().get();
        List<QuatenusDevice> found = new ArrayList<>();
        // The first pass registers the device. The second must find that same device, not register
        // another.
        for (int i = 0; i < 2; i++) {
            // The callback collects the device from each result. get waits for the background
            // work, and the idle delivers the callback on the main looper.
            DeviceRegisterHelper.checkDeviceAndRegister(screen, null, result -> found.add(result.second), null).get(20, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
        JsonObject registered = server.getStore().deviceByImei(CoreBackend.DEVICE_IMEI);
        // Both results must carry the id that the server now stores for this IMEI.
        assertEquals(registered.get("deviceId").getAsInt(), found.get(0).getDeviceId());
        assertEquals(registered.get("deviceId").getAsInt(), found.get(1).getDeviceId());
    }

    @Test
    public void downloadsRolesAndAnswersPermissionsFromThem() throws Exception {
        // Here the default is true, the opposite of the automatic check-in.
        SimplePermissionType exportData = new SimplePermissionType("EXPORT_DATA", true);
        // No roles yet: the defaults answer.
        assertFalse(PermissionsManager.hasPermissionDeviceWithDefaultFallBack(context, AUTOMATIC_CHECK_IN));
        assertTrue(PermissionsManager.hasPermissionWithDefaultFallBack(context, exportData));

        // A final array lets the listener lambda record both outcomes.
        final boolean[] result = new boolean[2];
        RolesDownloadTask task = new RolesDownloadTask(context, (userSuccess, userMsg, deviceSuccess, deviceMsg) -> {
            result[0] = userSuccess;
            result[1] = deviceSuccess;
        });
        task.execute();
        task.get(20, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // Both the user-role download and the device-role download must report success.
        assertTrue(result[0]);
        assertTrue(result[1]);

        // The device role grants the automatic check-in; the user role's disabled service
        // refuses the export that defaults to allowed.
        assertTrue(PermissionsManager.hasPermissionDeviceWithDefaultFallBack(context, AUTOMATIC_CHECK_IN));
        assertFalse(PermissionsManager.hasPermissionWithDefaultFallBack(context, exportData));
    }
}
