/*
 * Exercises four system utilities in one test. The logger writes a DEBUG message that must reach
 * Robolectric's log as "tag > message". The broker delivers only to a current subscriber of the
 * topic. TrafficControl lets a wait on a signalled event return at once, and wakes a thread
 * already waiting on it. CardReading turns three card tracks into a card-info object with name,
 * last name, expiry and card number.
 */
package com.dornevan.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.dornevan.broker.Broker;
import com.dornevan.broker.ISubscriber;
import com.dornevan.dal.CardReadInfo;
import com.dornevan.dal.CardReadInfoAngolaCitizen;
import com.dornevan.dal.CardReading;
import com.dornevan.trafficcontrol.TrafficControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The logger, the message broker, the traffic control between threads and magnetic card
 * reading.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SystemUtilitiesTest {

    @Test
    public void loggerBrokerTrafficControlAndCardReading() throws Exception {
        // The verbose level is set to DEBUG so that the DEBUG message below is written.
        Logger.setVerboseLevel(Log.DEBUG);
        Logger.LogWrite("SystemUtilitiesTest", "kiosk started", Log.DEBUG);
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) logged |= item.msg.contains("SystemUtilitiesTest > kiosk started");
        assertTrue(logged);

        final List<Object> received = new ArrayList<>();
        // Records each delivery as "topic:message".
        ISubscriber subscriber = (topic, message) -> received.add(topic + ":" + message);
        Broker.getInstance().addSubscriber("card", subscriber);
        Broker.getInstance().publish("card", "read");
        Broker.getInstance().publish("other", "ignored");
        Broker.getInstance().removeSubscriber("card", subscriber);
        Broker.getInstance().publish("card", "after");
        // Exactly one delivery: "other" has no subscriber, and "after" was published after the
        // subscriber was removed.
        assertEquals(1, received.size());
        assertEquals("card:read", received.get(0));

        // A wait creates the event (and times out here); once signalled, waits return at once.
        final int eventId = 7;
        TrafficControl.getInstance().waitForEvent(eventId, this, 50);
        TrafficControl.getInstance().signalEvent(eventId);
        long start = System.currentTimeMillis();
        // Asks for up to 10 s but must return within 5 s, because the event is already signalled.
        TrafficControl.getInstance().waitForEvent(eventId, this, 10000);
        assertTrue(System.currentTimeMillis() - start < 5000);

        // A thread waiting on an event is woken at once by its signal.
        final int awaited = 8;
        Thread waiter = new Thread(() -> {
            try {
                TrafficControl.getInstance().waitForEvent(awaited, Thread.currentThread(), 10000);
            } catch (InterruptedException ignored) {
            }
        });
        // The loop below waits until the thread is in TIMED_WAITING before signalling. Without it,
        // the signal could arrive before the wait and test the already-signalled path instead.
        waiter.start();
        while (waiter.getState() != Thread.State.TIMED_WAITING) Thread.sleep(10);
        start = System.currentTimeMillis();
        TrafficControl.getInstance().signalEvent(awaited);
        // Joins for up to 10 s. An elapsed time under 5 s shows that the signal woke the thread,
        // not its 10 s timeout.
        waiter.join(10000);
        assertTrue(System.currentTimeMillis() - start < 5000);

        // The test expects these tracks to give the citizen-card type, with the name, last name
        // and four-character expiry read from the first track.
        CardReadInfo citizen = CardReading.fromTracks("%B6090810012345678^COSTA/CARLA^2812101ABC?", ";6090810012345678=2812101?", ";XYZ?");
        assertTrue(citizen instanceof CardReadInfoAngolaCitizen);
        assertEquals("CARLA", citizen.getName());
        assertEquals("COSTA", citizen.getLastName());
        assertEquals("2812", citizen.getExpirationDate());
        // With an empty third track, the card number must still be read.
        CardReadInfo bank = CardReading.fromTracks("%B4000123412341234^ALVES/ANNA^2901201?", ";4000123412341234=2901201?", "");
        assertEquals("4000123412341234", bank.getCardNumber());
    }
}
