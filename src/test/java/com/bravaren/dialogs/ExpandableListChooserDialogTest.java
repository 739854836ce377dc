/*
 * Checks that a touch outside the chooser dialog closes it and reports to the observer exactly
 * once, using empty group and child lists and a counter as the observer.
 */
package com.bravaren.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The chooser dialog reports the choice to its observers however it is closed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExpandableListChooserDialogTest {

    @Test
    public void tapOutsideReportsTheChoice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicInteger reports = new AtomicInteger();
        // With empty lists the dialog has nothing to choose, so only the closing path is tested;
        // each report increments the counter.
        ExpandableListChooserDialog dialog = new ExpandableListChooserDialog(activity, "Teams",
                new ArrayList<>(), new ArrayList<>(), reports::incrementAndGet);
        dialog.show();

        // An ACTION_OUTSIDE event at (0, 0) with meta state 0 is what the dialog gets on a tap
        // outside its window.
        dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));

        assertFalse(dialog.isShowing());
        // Exactly one report; a closing path that reported twice would fail here.
        assertEquals(1, reports.get());
    }
}
