/*
 * Checks that a BaseBottomSheet.Builder with a custom view still shows that same view in a second
 * sheet made after the first one is dismissed.
 */
package com.bravaren.dialogs;

import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A bottom sheet builder with a custom view shows the view in every sheet it makes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseBottomSheetTest {

    @Test
    public void secondSheetOfABuilderShowsItsCustomView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A Material theme is needed for the bottom sheet's views.
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light);
        TextView custom = new TextView(activity);
        BaseBottomSheet.Builder builder = new BaseBottomSheet.Builder(activity).title("Title").customView(custom);

        // The first sheet is shown and dismissed so that the second show gets the view after the
        // first sheet has used it.
        builder.show().dismiss();
        BaseBottomSheet.BottomSheetDialog second = builder.show();

        // The same TextView instance, not a copy, must be in the second sheet.
        assertSame(custom, second.getCustomView());
    }
}
