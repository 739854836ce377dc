/*
 * Round-trips cloud settings through WSSettingPost against a local back-end server. A company
 * setting and a user setting are each written and then read back by their code, and a global
 * setting that already exists on the server is read. Setup sets company 1 and reads a user token
 * before each test, so every call runs with those preferences.
 */
package com.dornevan.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dornevan.dal.CompanyQCloudSettings;
import com.dornevan.dal.QCloudSettings;
import com.dornevan.dal.UserQCloudSettings;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.web.loaders.WSSettingPost;
import com.dornevan.web.readers.QuatenusTokenReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;
import testsupport.CoreBackend;
import testsupport.CoreTestApplication;

/**
 * Cloud settings written and read back through WSSettingPost (company, user) and the global
 * settings read, against the back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class CloudSettingsTest {

    private BackendServer server;
    private Context context;
    private ApplicationPreferences prefs;

    @Before
    public void setUp() throws Exception {
        server = CoreBackend.start();
        context = RuntimeEnvironment.getApplication();
        prefs = CoreBackend.configure(context, server);
        prefs.setCompanyId(1);
        new QuatenusTokenReader().read(context, prefs, true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void writesAndReadsCloudSettings() {
        QuatenusWSUtils.OnWebServiceResultError result = new QuatenusWSUtils.OnWebServiceResultError();
        CompanyQCloudSettings kiosk = new CompanyQCloudSettings("com.pelronix", 1, "kiosk", "locked", null);
        assertTrue(WSSettingPost.setCompanySetting(context, prefs, kiosk, result));

        List<QCloudSettings> read = new ArrayList<>();
        // The read filters by the setting's code and by the company ids in the array, here only
        // company 1, so exactly the one value written above is expected.
        assertTrue(WSSettingPost.getCompanySetting(context, prefs, kiosk.getCode(), null, true, new int[]{1}, read, result));
        assertEquals(1, read.size());
        assertEquals("locked", read.get(0).getData());

        UserQCloudSettings layout = new UserQCloudSettings("com.pelronix", 101, "layout", "grid", null);
        assertTrue(WSSettingPost.setUserSetting(context, prefs, layout, result));
        // The list is cleared before each read because the readers add to the list they are given,
        // and get(0) must be the setting just asked for.
        read.clear();
        assertTrue(WSSettingPost.getUserSetting(context, prefs, layout.getCode(), null, true, read, result));
        assertEquals("grid", read.get(0).getData());

        read.clear();
        // This value is never written by the test, so it must already be present on the server.
        assertTrue(WSSettingPost.getGlobalSetting(context, prefs, "FCM_SERVER_IDENTIFIER", null, true, read, result));
        assertEquals("example-sender", read.get(0).getData());
    }
}
