/*
 * Builds a push the way Firebase delivers one and hands it to the single service the manifest
 * declares for the messaging event. The command text is encrypted and Base64-encoded into the Text
 * element of a QOSD XML message. That XML is escaped into the JSON of the command_extra_data
 * extra. The installed fake tracker records the events the app sends. The test expects exactly one
 * remote acknowledge, whose first text is the command's argument and whose second starts with
 * "s2=".
 */
package com.pelronix.background;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.dornevan.crypt.QuatenusCrypt;
import com.dornevan.utils.Base64;
import com.dornevan.utils.TrackerEventSender;
import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import testsupport.BackgroundApp;
import testsupport.FakeTracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A QOSD push message carrying a "#QMX" system command reaches the messaging service the
 * manifest declares, which runs the command's executor; the ping command answers the tracker
 * with a remote acknowledge carrying its arguments.
 */
@RunWith(RobolectricTestRunner.class)
public class PushCommandTest {

    @After
    public void endProcess() throws Exception {
        BackgroundApp.end();
    }

    @Test
    public void pushedPingCommandIsAcknowledgedToTracker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FakeTracker.install();

        // The command text is a prefix, a command name and one argument, comma-separated; that
        // argument, req-7, is what must come back first in the acknowledge.
        String encrypted = QuatenusCrypt.getInstance().encrypt("#QMX, sys.ping, req-7", Integer.MIN_VALUE);
        String qosdXml = "<QOSDMessage><CompanyId>1</CompanyId><IsSystemQOSD>true</IsSystemQOSD><MessageId>901</MessageId>"
                + "<MessageType>M</MessageType><Text>" + Base64.encodeBytes(encrypted.getBytes("UTF-8")) + "</Text></QOSDMessage>";
        // The extras name the protocol, its version and the command, and the QOSD XML travels
        // inside command_extra_data rather than as an extra of its own.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", "/topics/device_501")
                .putExtra("google.message_id", "0:901")
                .putExtra("protocol_type", "QOSDProtocol")
                .putExtra("protocol_version", "2")
                .putExtra("command", "QOSDMessage")
                .putExtra("command_extra_data", "{\"qosd_xml\":\"" + qosdXml.replace("\"", "\\\"") + "\"}");

        // As Firebase hands a message to the app: the service answering its messaging event.
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        // Exactly one service in the app's own package may answer the messaging action; with none
        // or several, the test stops here before choosing which to build.
        assertEquals(1, services.size());
        // The service class is loaded by the name the manifest gives and created through
        // Robolectric, so its onCreate runs before handleIntent delivers the push to it directly.
        FirebaseMessagingService service = (FirebaseMessagingService) org.robolectric.Robolectric.buildService(
                Class.forName(services.get(0).serviceInfo.name).asSubclass(FirebaseMessagingService.class), push).create().get();
        service.handleIntent(push);

        List<Bundle> acks = FakeTracker.events(TrackerEventSender.Code.REMOTE_ACKNOWLEDGE);
        assertEquals(1, acks.size());
        String[] texts = acks.get(0).getStringArray(Intent.EXTRA_TEXT);
        assertEquals("req-7", texts[0]);
        // Only the prefix of the second text is checked; the rest of it is left unchecked.
        assertTrue(texts[1].startsWith("s2="));
    }
}
