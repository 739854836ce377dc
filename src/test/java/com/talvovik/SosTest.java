/*
 * Tests the panic prompt against a backend server started anew for each test and set as the app's
 * endpoint. Each test calls panic with the generic SOS info loader and then reads the rows the
 * server stored under "locationEvents". The main looper's clock is advanced past the 10-second
 * prompt, and real sleeps let background posting reach the server.
 */
package com.talvovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;

import com.bravaren.activity.HelpForCountryActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;

import server.BackendServer;
import testsupport.CoreBackend;
import testsupport.CoreTestApplication;

/**
 * The SOS panic button. Unless the prompt is dismissed within 10 seconds, an SOS event with
 * this device's IMEI is posted directly to the back-end; a dismissed prompt sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class SosTest {

    private BackendServer server;
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        server = CoreBackend.start();
        Context context = RuntimeEnvironment.getApplication();
        CoreBackend.configure(context, server);
        // A plain Activity is enough to host the prompt dialog.
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Read afresh on each call, because rows appear only once the post reaches the server.
     */
    private List<JsonObject> events() {
        return server.getStore().rows("locationEvents");
    }

    @Test
    public void sosIsSentAfterTenSeconds() throws Exception {
        new QuatenusSos().panic(screen, new HelpForCountryActivity.GenericSosInfoLoader());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(prompt);
        assertTrue(prompt.isShowing());

        // Moves the looper's clock 10 s ahead, so the prompt's countdown runs out without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The post may finish off the main thread, so this polls up to 100 × 50 ms, about 5 s of
        // real time, before asserting.
        for (int i = 0; i < 100 && events().isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(1, events().size());
        JsonObject row = events().get(0);
        assertEquals(CoreBackend.DEVICE_IMEI, row.get("imei").getAsString());
        // The event's id holds the IMEI as well.
        assertEquals(CoreBackend.DEVICE_IMEI, row.getAsJsonObject("event").get("id").getAsString());
    }

    @Test
    public void dismissedSosSendsNothing() throws Exception {
        new QuatenusSos().panic(screen, new HelpForCountryActivity.GenericSosInfoLoader());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // In this test the positive button is the one that dismisses the prompt.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // 11 s is past the 10 s countdown, so a send that was not cancelled would fire here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // Gives any background post half a second to arrive before checking that none did.
        Thread.sleep(500);
        assertTrue(events().isEmpty());
    }
}
