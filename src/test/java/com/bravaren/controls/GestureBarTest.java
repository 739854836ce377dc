/*
 * Exercises two controls. For the gesture bar, a listener records events in order; the test sets
 * two messages with both arrow cues, waits for the first message, then taps the right arrow, the
 * left arrow and the text. For the period picker, both dates are set to 2020; each date dialog has
 * its neutral button pressed and is then cancelled, and both dates must stay in 2020.
 */
package com.bravaren.controls;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bravaren.R;
import com.bravaren.controls.gestures.GestureBar;
import com.bravaren.controls.gestures.GestureBarGesture;
import com.bravaren.controls.gestures.IGestureBarListener;
import com.bravaren.controls.period.PeriodPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The gesture bar control shows its first message, its arrow cues, and reports arrow taps as
 * swipes and text taps as clicks to its listeners; the period picker keeps its dates when its date
 * dialog is cancelled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GestureBarTest {

    @Test
    public void reportsArrowsAndTapsToListeners() throws Exception {
        // A plain Activity is enough to host the control set as the content view.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GestureBar bar = new GestureBar(activity);
        activity.setContentView(bar);
        // A list of Object holds both the gesture values and the "click" marker, so one equality
        // check covers their kinds and their order.
        final List<Object> events = new ArrayList<>();
        bar.registerListener(new IGestureBarListener() {
            @Override
            public void onGesture(GestureBarGesture gesture) {
                events.add(gesture);
            }

            @Override
            public void onGestureBarClick() {
                events.add("click");
            }
        });

        // BOTH makes both arrows visible; the first of the two messages is expected on screen.
        bar.setText(new ArrayList<>(Arrays.asList("First message", "Second message")), GestureBar.Cues.BOTH);
        TextView text = bar.findViewById(R.id.gesturebartext);
        // Waits up to 50 rounds of 50 ms (about 2.5 s) for the text to be filled, since it appears
        // through posted work on the main looper.
        for (int i = 0; i < 50 && text.getText().length() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("First message", text.getText().toString());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.left_arrow).getVisibility());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.right_arrow).getVisibility());

        // Tapping the right arrow, the left arrow and then the text must give SWIPE_RIGHT,
        // SWIPE_LEFT and "click", in that order.
        bar.findViewById(R.id.right_arrow).performClick();
        bar.findViewById(R.id.left_arrow).performClick();
        text.performClick();
        assertEquals(Arrays.asList(GestureBarGesture.SWIPE_RIGHT, GestureBarGesture.SWIPE_LEFT, "click"), events);
    }

    @Test
    public void periodPickerCancelKeepsItsDates() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An AppCompat theme is needed for the AlertDialog the picker opens.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        PeriodPicker picker = new PeriodPicker(activity, null);
        activity.setContentView(picker);
        Calendar start = Calendar.getInstance();
        // The fixed 2020 date means a kept change to today would show as a different year,
        // assuming the test does not run in 2020.
        start.set(2020, Calendar.MARCH, 1, 9, 30);
        // The due date is a clone, so the two dates are separate objects and a change to one
        // cannot show up in the other.
        Calendar due = (Calendar) start.clone();
        picker.setStartDate(start);
        picker.setDueDate(due);

        // In each date's dialog the date is moved to today, then the dialog is cancelled.
        for (int button : new int[] {R.id.start_date_btn, R.id.due_date_btn}) {
            picker.findViewById(button).performClick();
            // The latest dialog is the one opened by this button's click.
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        }
        // Idling lets any posted dialog callbacks run before the dates are read.
        ShadowLooper.idleMainLooper();
        assertEquals(2020, picker.getStartDate().get(Calendar.YEAR));
        assertEquals(2020, picker.getDueDate().get(Calendar.YEAR));
    }
}
