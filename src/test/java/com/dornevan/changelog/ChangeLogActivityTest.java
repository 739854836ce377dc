/*
 * Robolectric test that launches ChangeLogActivity, checks that its list shows one row per entry
 * of the changelog_entries string array with the first row's text matching, and checks that the
 * dismiss button finishes the activity.
 */
package com.dornevan.changelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.dornevan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The change log screen lists the change entries and closes on its button. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChangeLogActivityTest {

    @Test
    public void listsTheEntriesAndClosesOnDismiss() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeLogActivity.class);
        ActivityController<ChangeLogActivity> controller = Robolectric.buildActivity(ChangeLogActivity.class, intent).setup();
        ChangeLogActivity activity = controller.get();

        String[] entries = activity.getResources().getStringArray(R.array.changelog_entries);
        ListView list = activity.findViewById(R.id.list_changelog);
        // The adapter count must equal the array length: one row per entry, with nothing added or
        // dropped.
        assertEquals(entries.length, list.getAdapter().getCount());
        // With no view to reuse, getView builds a fresh row, and the cast requires the row itself
        // to be the TextView that holds the entry text.
        TextView first = (TextView) list.getAdapter().getView(0, null, list);
        assertEquals(entries[0], first.getText().toString());

        activity.findViewById(R.id.dismiss_changelog).performClick();
        // The click must finish the activity directly, with no further confirmation step.
        assertTrue(activity.isFinishing());
    }
}
