package com.bravaren.controls;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bravaren.R;
import com.bravaren.controls.gestures.GestureBar;
import com.bravaren.controls.gestures.GestureBarGesture;
import com.bravaren.controls.gestures.IGestureBarListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * J82: the gesture bar control shows its first message, its arrow cues, and reports arrow taps as
 * swipes and text taps as clicks to its listeners.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GestureBarTest {

    @Test
    public void reportsArrowsAndTapsToListeners() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GestureBar bar = new GestureBar(activity);
        activity.setContentView(bar);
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

        bar.setText(new ArrayList<>(Arrays.asList("First message", "Second message")), GestureBar.Cues.BOTH);
        TextView text = bar.findViewById(R.id.gesturebartext);
        for (int i = 0; i < 50 && text.getText().length() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("First message", text.getText().toString());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.left_arrow).getVisibility());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.right_arrow).getVisibility());

        bar.findViewById(R.id.right_arrow).performClick();
        bar.findViewById(R.id.left_arrow).performClick();
        text.performClick();
        assertEquals(Arrays.asList(GestureBarGesture.SWIPE_RIGHT, GestureBarGesture.SWIPE_LEFT, "click"), events);
    }
}
