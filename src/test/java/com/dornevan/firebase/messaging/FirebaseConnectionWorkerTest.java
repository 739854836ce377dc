package com.dornevan.firebase.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.dornevan.firebase.messaging.database.entity.QFirebaseChannel;
import com.dornevan.firebase.messaging.database.repository.QFirebaseChannelsRepository;
import com.dornevan.preferences.ApplicationPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

import server.BackendServer;
import testsupport.CoreBackend;
import testsupport.CoreTestApplication;

/**
 * With a logged-in user, the connection worker loads the FCM server identifier from the
 * stand-in's global settings and subscribes this device's and this user's topics, which the
 * channels table then lists; after a logout only the device topic stays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class FirebaseConnectionWorkerTest {

    private BackendServer server;
    private Context context;
    private ApplicationPreferences prefs;

    @Before
    public void setUp() throws Exception {
        server = CoreBackend.start();
        context = RuntimeEnvironment.getApplication();
        prefs = CoreBackend.configure(context, server);
        prefs.setLoginSuccessfully(true).save();
        for (Class<?> c : new Class<?>[]{QFirebaseChannelsRepository.class,
                com.dornevan.firebase.messaging.database.QFirebaseMessagingDatabase.class}) {
            Field f = c.getDeclaredField("INSTANCE");
            f.setAccessible(true);
            f.set(null, null);
        }
        FirebaseApp.initializeApp(context, new FirebaseOptions.Builder()
                .setApplicationId("1:100000000000:android:0000000000000000")
                .setApiKey("AIzaSyAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA")
                .setProjectId("test-project")
                .setGcmSenderId("100000000000")
                .build());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ListenableWorker.Result runWorker() {
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), FirebaseConnectionWorker.getRequestData(true, true),
                Collections.<String>emptyList(), new WorkerParameters.RuntimeExtras(), 0,
                Executors.newSingleThreadExecutor(), null, null, null, null);
        return new FirebaseConnectionWorker(context, params).doWork();
    }

    private Set<String> channels() {
        Set<String> names = new HashSet<>();
        for (QFirebaseChannel channel : QFirebaseChannelsRepository.get(context).getAllAsync()) {
            names.add(channel.getChannelName());
        }
        return names;
    }

    @Test
    public void subscribesTheDeviceAndUserTopics() {
        assertEquals(ListenableWorker.Result.success(), runWorker());
        assertEquals("example-sender", prefs.getFcmServerIdentifier());
        Set<String> expected = new HashSet<>();
        expected.add(FirebaseConstants.getDeviceChannel(context));
        expected.add(FirebaseConstants.getUserChannel(context));
        assertEquals(expected, channels());
        assertTrue(FirebaseConstants.getDeviceChannel(context).startsWith("example-senderQOSDD"));

        prefs.setLoginSuccessfully(false).save();
        runWorker();
        assertEquals(Collections.singleton(FirebaseConstants.getDeviceChannel(context)), channels());
    }
}
