package com.dornevan.eventsqueuer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import androidx.work.Data;
import androidx.work.WorkerParameters;

import com.google.gson.JsonObject;
import com.dornevan.dal.EventTypes;
import com.dornevan.eventsqueuer.database.contract.EQEvent;
import com.dornevan.eventsqueuer.database.contract.EQSyncLog;
import com.dornevan.eventsqueuer.database.helper.EQEventHelper;
import com.dornevan.eventsqueuer.database.helper.EQSyncLogHelper;
import com.dornevan.eventsqueuer.preferences.EQPreferences;
import com.dornevan.eventsqueuer.service.EQRetryWorker;
import com.dornevan.eventsqueuer.service.EQWorker;
import com.dornevan.eventsqueuer.ui.EQLogActivity;
import com.dornevan.eventsqueuer.ui.EQPendingEventsActivity;
import com.dornevan.preferences.ApplicationPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;

import server.BackendServer;
import testsupport.CoreBackend;
import testsupport.CoreTestApplication;
import testsupport.Workers;

/**
 * An event is queued by the generator, fails to go out while the server is down, and is
 * sent by the retry worker to the stand-in's LocationSet once it is up; the sync log records both.
 * The pending events screen lists a failed event and cleans its errors; the log screen
 * refreshes its pages when the event types load.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class EventsQueueTest {

    private BackendServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = CoreBackend.start();
        context = RuntimeEnvironment.getApplication();
        CoreBackend.configure(context, server);
        // The queuer's singletons keep the context of the test that created them.
        reset(EQApplication.class, "mInstance");
        reset(EQPreferences.class, "mInstance");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void reset(Class<?> clazz, String field) throws Exception {
        Field f = clazz.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    private WorkerParameters workerParameters() {
        return new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.<String>emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Executors.newSingleThreadExecutor(), null, null, null, null);
    }

    private EQEvent pendingEvent() {
        Cursor cursor = EQEventHelper.getAllCursor(false);
        try {
            assertTrue(cursor.moveToFirst());
            return EQEventHelper.fromCursor(cursor, false);
        } finally {
            cursor.close();
        }
    }

    @Test
    public void queuesAnEventAndSendsItWithRetries() throws Exception {
        Bundle extras = new Bundle();
        extras.putInt("RAW_EVENT_NUMBER", 1234);
        extras.putString("QEVENT_RFID", "A1B2C3");
        final long[] rowId = {-1};
        EQEventGenerator.generateQEvent(extras, (success, eventRowId) -> rowId[0] = success ? eventRowId : -1);
        assertTrue(rowId[0] > 0);
        assertEquals(1, EQEventHelper.getNotSentCount());

        // The server is down: the normal sync marks the event with an error and keeps it.
        int port = java.net.URI.create(server.getUrl()).getPort();
        server.stop();
        new EQWorker(context, workerParameters()).doWork();
        EQEvent failed = pendingEvent();
        assertEquals(1, failed.getNumberOfErrors());
        assertFalse(failed.getCommLastErrorMessage().isEmpty());
        assertTrue(server.getStore().rows("locationEvents").isEmpty());

        // Back up: the retry worker sends it and the server accepts it.
        server = BackendServer.start(port, server.getStore());
        new EQRetryWorker(context, workerParameters()).doWork();
        assertEquals(0, EQEventHelper.getNotSentCount());

        List<JsonObject> received = server.getStore().rows("locationEvents");
        assertEquals(1, received.size());
        JsonObject event = received.get(0).getAsJsonObject("event");
        assertEquals("1234", event.get("re").getAsString());
        assertEquals("A1B2C3", event.get("rfid").getAsString());
        assertEquals(CoreBackend.DEVICE_IMEI, received.get(0).get("imei").getAsString());

        boolean failedLogged = false;
        boolean sentLogged = false;
        for (EQSyncLog log : EQSyncLogHelper.getAll()) {
            if (log.getQEventRawEventNumber() != null && log.getQEventRawEventNumber() == 1234) {
                if (log.isSuccess()) {
                    sentLogged = log.isRetry();
                } else {
                    failedLogged = true;
                }
            }
        }
        assertTrue(failedLogged);
        assertTrue(sentLogged);
    }

    @Test
    public void eventWrittenBackWithoutItsBlobKeepsItsExtraData() throws Exception {
        Bundle extras = new Bundle();
        extras.putInt("RAW_EVENT_NUMBER", 55);
        extras.putStringArray("QEVENT_EXTRA_DATA", new String[]{"ext=kept"});
        EQEventGenerator.generateQEvent(extras, null);

        // The syncs read events without their blob and write them back with the new error count.
        EQEvent event = pendingEvent();
        event.setNumberOfErrors(1);
        EQEventHelper.add(Collections.singletonList(event), true);

        EQEvent stored = pendingEvent();
        assertEquals(1, stored.getNumberOfErrors());
        stored.loadApplicationData();
        assertTrue(stored.getApplicationData() != null && stored.getApplicationData().length > 0);
    }

    @Test
    public void pendingScreenListsAndCleansFailedEvents() throws Exception {
        Bundle extras = new Bundle();
        extras.putInt("RAW_EVENT_NUMBER", 77);
        extras.putString("QEVENT_RFID", "FF01");
        EQEventGenerator.generateQEvent(extras, null);
        server.stop();
        new EQWorker(context, workerParameters()).doWork();
        assertEquals(1, pendingEvent().getNumberOfErrors());

        EQPendingEventsActivity activity = Robolectric.buildActivity(EQPendingEventsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getResources().getQuantityString(R.plurals.eq_pending_events_count, 1, 1),
                activity.getSupportActionBar().getTitle().toString());
        RecyclerView list = activity.findViewById(R.id.activity_pending_events_recycler);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_pending_event_row_tries).getVisibility());

        // Selecting the row and cleaning its errors puts it back in the normal sync.
        row.findViewById(R.id.item_pending_event_row_wrapper).performClick();
        activity.onActionItemClicked(null, new RoboMenuItem(R.id.action_mode_pending_events_clean));
        long end = System.currentTimeMillis() + 10000;
        while (pendingEvent().getNumberOfErrors() != 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, pendingEvent().getNumberOfErrors());
    }

    @Test
    public void logScreenRefreshesItsPagesWhenEventTypesLoad() throws Exception {
        Workers.initWorkManager(context);
        EQLogActivity activity = Robolectric.buildActivity(EQLogActivity.class).setup().get();
        final boolean[] pagesChanged = {false};
        ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                pagesChanged[0] = true;
            }
        });

        final boolean[] loaded = {false};
        EventTypes.getInstance(context, ApplicationPreferences.getInstance()).addObserver(() -> loaded[0] = true);
        for (int i = 0; i < 200 && !loaded[0]; i++) {
            // The stand-in has no event types, so this starts a new load once the last one ended.
            EventTypes.getInstance(context, ApplicationPreferences.getInstance());
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(loaded[0]);
        assertTrue(pagesChanged[0]);
    }
}
