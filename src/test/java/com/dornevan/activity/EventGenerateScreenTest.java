package com.dornevan.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

import testsupport.CoreBackend;
import testsupport.CoreTestApplication;
import testsupport.FakeTracker;

/**
 * The tracker event generator screen shows this device's IMEI, takes the raw code and the
 * texts typed in its form, and on Send hands the emulated event to the tracker sender and shows
 * the row id the tracker app answered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class EventGenerateScreenTest {

    @Test
    public void sendsTheTypedEvent() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, CoreBackend.DEVICE_IMEI);
        FakeTracker.install();
        ActivityController<QuatenusEventGenerateActivity> controller = Robolectric.buildActivity(QuatenusEventGenerateActivity.class,
                QuatenusEventGenerateActivity.getInitIntent(RuntimeEnvironment.getApplication()));
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        QuatenusEventGenerateActivity activity = controller.setup().get();
        ShadowLooper.idleMainLooper();

        LinearLayout root = (LinearLayout) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        LinearLayout form = (LinearLayout) ((ScrollView) root.getChildAt(1)).getChildAt(0);
        assertEquals(CoreBackend.DEVICE_IMEI, ((EditText) form.getChildAt(0)).getText().toString());

        ((EditText) form.getChildAt(1)).setText("7");
        ((EditText) form.getChildAt(2)).setText("door opened");
        assertEquals(7, activity.getEvent().raw);
        assertEquals("door opened", activity.getEvent().s1);

        ((Button) form.getChildAt(10)).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("row id: 1", ((TextView) form.getChildAt(11)).getText().toString());

        // The tracker app got the emulated event for that IMEI, with the typed text.
        List<Bundle> events = FakeTracker.events(7);
        assertEquals(1, events.size());
        assertEquals(CoreBackend.DEVICE_IMEI, events.get(0).getString("QUATENUS_INTENT_EMULATE_IMEI"));
        assertEquals("[s1=door opened]", Arrays.toString(events.get(0).getStringArray(Intent.EXTRA_TEXT)));
    }
}
