/*
 * Checks that the app has already enqueued unique work named SendStatsWorker by the time the test
 * reads WorkManager. It then runs the worker once through Workers and reads what the fake tracker
 * recorded. The run must succeed and produce exactly one information event, whose second text is
 * "s2=" followed by a JSON object containing an uptime field.
 */
package com.pelronix.background;

import android.app.Application;
import android.os.Bundle;

import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.dornevan.utils.TrackerEventSender;
import com.pelronix.sync.worker.SendStatsWorker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import testsupport.BackgroundApp;
import testsupport.FakeTracker;
import testsupport.Workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The Application schedules the stats worker, whose run hands the device statistics to the
 * tracker as an information event.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsWorkerTest {

    @After
    public void endProcess() throws Exception {
        BackgroundApp.end();
    }

    @Test
    public void statsWorkerScheduledAtStartSendsStatsToTracker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FakeTracker.install();

        // The lookup uses the unique work name, and the list must hold one entry that is still
        // waiting to run.
        List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork("SendStatsWorker").get();
        assertEquals(1, infos.size());
        assertEquals(WorkInfo.State.ENQUEUED, infos.get(0).getState());

        // Workers.run executes the worker here rather than waiting for the enqueued one, so the
        // event checked below comes from this run.
        assertEquals(ListenableWorker.Result.success(), Workers.run(app, SendStatsWorker.class));

        List<Bundle> events = FakeTracker.events(TrackerEventSender.Code.INFORMATION);
        assertEquals(1, events.size());
        String[] texts = events.get(0).getStringArray(android.content.Intent.EXTRA_TEXT);
        // All texts are given as the failure message, so a wrong payload shows the whole array.
        assertTrue(Arrays.toString(texts), texts[1].startsWith("s2={") && texts[1].contains("\"uptime\""));
    }
}
