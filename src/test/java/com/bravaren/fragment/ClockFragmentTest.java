/*
 * Robolectric test that attaches a ClockFragment to a bare FragmentActivity and checks its first
 * two text views: the current time in the default locale's SHORT time format and the current date
 * in the LONG date format.
 */
package com.bravaren.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The clock fragment shows the current time and the current date, bound from its LiveData.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ClockFragmentTest {

    @Test
    public void showsTimeAndDate() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ClockFragment fragment = ClockFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Draining the main looper lets any posted updates run, so the text views are filled
        // before they are read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        // The root view is cast to LinearLayout: child 0 must hold the time and child 1 the date.
        LinearLayout root = (LinearLayout) fragment.getView();
        // Both expected strings are built from this Date with the same styles and default locale
        // as the assertions below.
        Date now = new Date();
        assertEquals(DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault()).format(now), ((TextView) root.getChildAt(0)).getText().toString());
        assertEquals(DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault()).format(now), ((TextView) root.getChildAt(1)).getText().toString());
    }
}
