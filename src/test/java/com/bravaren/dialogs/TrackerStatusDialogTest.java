/*
 * Checks the tracker status dialog with two legend items. There must be one legend row per item,
 * and the second row must read "On". Selecting the second tab must report PENDING_EVENTS to the
 * listener and hide the legend. The test then polls until the pending-events text shows a count,
 * which must be 0.
 */
package com.bravaren.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.dornevan.dal.TrackerStatusItem;
import com.bravaren.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import testsupport.CoreTestApplication;

/**
 * The tracker status dialog the main menu opens: one legend row per status, and a tab with
 * the number of events the queue has not sent, reported to the listener by tab id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class TrackerStatusDialogTest {

    @Test
    public void showsLegendAndPendingEventsTab() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A dialog theme is set on the activity as well as passed to the dialog below.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog);
        ArrayList<TrackerStatusItem> items = new ArrayList<>();
        // Two status items give two legend rows; the second uses the "on" string, whose text "On"
        // is checked below.
        items.add(new TrackerStatusItem(R.color.gray, R.string.bluetooth_state_off, R.drawable.ic_icon_tracker));
        items.add(new TrackerStatusItem(R.color.green_dark, R.string.bluetooth_state_on, R.drawable.ic_icon_tracker));
        final List<String> tabs = new ArrayList<>();

        // tabs::add records each tab id the dialog reports, in order.
        TrackerStatusDialog dialog = new TrackerStatusDialog(activity, items, tabs::add, androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog);
        dialog.show();

        LinearLayout legend = dialog.findViewById(R.id.dialog_tracker_status_legend);
        assertEquals(2, legend.getChildCount());
        assertEquals("On", ((TextView) legend.getChildAt(1).findViewById(R.id.item_tracker_status_text)).getText().toString());

        TabLayout tabLayout = dialog.findViewById(R.id.dialog_tracker_status_tabs);
        // Index 1 is the second tab; the last reported id must be PENDING_EVENTS.
        tabLayout.getTabAt(1).select();
        assertEquals(TrackerStatusDialog.Tab.PENDING_EVENTS, tabs.get(tabs.size() - 1));
        assertEquals(View.GONE, legend.getVisibility());

        TextView pending = dialog.findViewById(R.id.dialog_tracker_status_pending_events);
        // Waits up to 50 rounds of 100 ms (about 5 s) for the count to appear after a ':' in the
        // text, idling the main looper so it can be set.
        for (int i = 0; i < 50 && !pending.getText().toString().contains(":"); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // The actual text is the failure message, so a wrong count is shown when the test fails.
        assertTrue(pending.getText().toString(), pending.getText().toString().endsWith(": 0"));
    }
}
