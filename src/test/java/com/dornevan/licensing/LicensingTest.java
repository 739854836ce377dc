package com.dornevan.licensing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dornevan.database.helper.LicensingHelper;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.web.readers.QuatenusTokenReader;
import com.dornevan.web.tasks.GetLicensingTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import server.BackendServer;
import testsupport.CoreBackend;
import testsupport.CoreTestApplication;

/**
 * The licensed features fetched by GetLicensingTask from the back-end stand-in, a licence
 * server that refuses every feature: the stored licences are dropped and a licensed item stays
 * off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class LicensingTest {

    private static final int LICENSED_MENU_ITEM = 424242;

    @Test
    public void refusedLicencesLeaveLicensedItemsOff() throws Exception {
        BackendServer server = CoreBackend.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            ApplicationPreferences prefs = CoreBackend.configure(context, server);
            new QuatenusTokenReader().read(context, prefs, true);
            LicensingHelper.add(context, Collections.singletonList(new QLicensing(LICENSED_MENU_ITEM, 3, System.currentTimeMillis(), Long.MAX_VALUE)), false);
            assertTrue(LicensingHelper.getEnabled(context, new int[]{LICENSED_MENU_ITEM}).contains(LICENSED_MENU_ITEM));

            new GetLicensingTask().executeOnExecutor(Runnable::run);

            assertEquals(0, LicensingHelper.getCount(context));
            assertFalse(LicensingHelper.getEnabled(context, new int[]{LICENSED_MENU_ITEM}).contains(LICENSED_MENU_ITEM));
        } finally {
            server.stop();
        }
    }
}
