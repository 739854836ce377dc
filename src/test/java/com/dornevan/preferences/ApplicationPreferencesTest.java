/*
 * Checks that application preferences survive a reload: the URL, user name, password and company
 * id are set on the singleton and saved. The password is then checked in the default
 * SharedPreferences file, where it must be stored but not readable as the plain text. The static
 * instance is then cleared by reflection, so the next getInstance has to build a new object from
 * storage, and every value must come back as set.
 */
package com.dornevan.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import testsupport.CoreTestApplication;

/**
 * The application preferences saved through the preferences provider and loaded back by a
 * new instance, with the credentials kept encrypted in the stored preferences.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class ApplicationPreferencesTest {

    @Test
    public void savesThroughTheProviderAndLoadsBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ApplicationPreferences prefs = ApplicationPreferences.getInstance(context);
        prefs.setUrl("http://127.0.0.1:1");
        prefs.setUserName("anna");
        prefs.setPassword("anna-pass-2");
        prefs.setCompanyId(1);
        assertTrue(prefs.save());

        // Opens the file under its default name, package name plus "_preferences", bypassing the
        // preferences class to see what was actually written.
        SharedPreferences stored = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        assertTrue(stored.contains("password"));
        // The stored value must not contain the plain password anywhere in it.
        assertFalse(stored.getString("password", "").contains("anna-pass-2"));

        // Without clearing "instance", getInstance would return the cached object, and the reload
        // would read nothing from storage.
        Field instance = ApplicationPreferences.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ApplicationPreferences reloaded = ApplicationPreferences.getInstance(context);
        assertEquals("http://127.0.0.1:1", reloaded.getUrl());
        assertEquals("anna", reloaded.getUserName());
        assertEquals("anna-pass-2", reloaded.getPassword());
        assertEquals(1, reloaded.getCompanyId());
    }
}
