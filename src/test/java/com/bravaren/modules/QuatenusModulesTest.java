/*
 * Robolectric tests that build a clock module and a progress module and find the java.util.Timer
 * thread each constructor starts. newTimerThread finds it by comparing a snapshot of live threads
 * taken just before construction with the threads alive afterwards. Each test waits until the
 * module's view has been filled, destroys the host activity, and waits until that timer thread has
 * ended. It then asks the same module for a view in a new activity and waits until that view is
 * filled too.
 */
package com.bravaren.modules;

import static testsupport.AdminTools.waitFor;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bravaren.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Set;

/**
 * The ticking modules of a grid update their view while shown, end their timer thread once the
 * activity showing them is destroyed, and tick again when shown in a new activity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QuatenusModulesTest {

    /** The timer thread started since the given threads were taken. */
    private static Thread newTimerThread(Set<Thread> before) {
        // Returns the first live thread that is missing from the snapshot and whose name starts
        // with "Timer-", the default name java.util.Timer gives its thread. If several match, the
        // one returned depends on the iteration order of the thread map.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getName().startsWith("Timer-")) {
                return thread;
            }
        }
        // Reaching this line means the constructor started no new timer thread.
        throw new AssertionError("no timer thread");
    }

    @Test
    public void clockStopsTickingWhenItsActivityIsDestroyed() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // The snapshot is taken after the activity is set up and before the module is built, so
        // only threads started by the constructor count as new.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        QuatenusClockModule module = new QuatenusClockModule(1, null);
        Thread timer = newTimerThread(before);
        TextView time = module.getView(controller.get(), 100, 100).findViewById(R.id.time);
        // The wait ends once the time text is non-empty, which shows the timer has written into
        // this view.
        waitFor(() -> time.length() > 0);

        // Tearing down the host activity is the only step taken before waiting for the timer
        // thread to end.
        controller.pause().stop().destroy();
        waitFor(() -> !timer.isAlive());

        // The same module instance is given a new activity, so the second wait checks that ticking
        // starts again after the old thread died.
        View again = module.getView(Robolectric.buildActivity(Activity.class).setup().get(), 100, 100);
        waitFor(() -> ((TextView) again.findViewById(R.id.time)).length() > 0);
    }

    @Test
    public void progressStopsTickingWhenItsActivityIsDestroyed() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        QuatenusProgressModule module = new QuatenusProgressModule(1, "Sync", "#000000", "#FFFFFF", null);
        Thread timer = newTimerThread(before);
        TextView title = module.getView(controller.get(), 100, 100).findViewById(R.id.title);
        // The title must reach exactly "X1" before the activity is torn down.
        waitFor(() -> "X1".contentEquals(title.getText()));

        controller.pause().stop().destroy();
        waitFor(() -> !timer.isAlive());

        View again = module.getView(Robolectric.buildActivity(Activity.class).setup().get(), 100, 100);
        waitFor(() -> "X1".contentEquals(((TextView) again.findViewById(R.id.title)).getText()));
    }
}
