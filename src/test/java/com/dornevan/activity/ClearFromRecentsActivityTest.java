/*
 * Robolectric test that drives only the create step of ClearFromRecentsActivity and checks that
 * the activity is already finishing.
 */
package com.dornevan.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The clear-from-recents screen closes itself as soon as it is created. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ClearFromRecentsActivityTest {

    @Test
    public void finishesAndRemovesItsTask() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClearFromRecentsActivity.class);
        ActivityController<ClearFromRecentsActivity> controller = Robolectric.buildActivity(ClearFromRecentsActivity.class, intent);
        // Only create() is called, not setup(), so the activity must finish itself inside onCreate
        // for the assertion to pass.
        ClearFromRecentsActivity activity = controller.create().get();

        assertTrue(activity.isFinishing());
    }
}
