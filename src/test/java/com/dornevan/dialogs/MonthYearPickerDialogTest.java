package com.dornevan.dialogs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.DatePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The month/year picker hands the chosen month and year to its listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MonthYearPickerDialogTest {

    @Test
    public void okGivesTheMonthAndYear() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] chosen = new int[3];
        MonthYearPickerDialog dialog = new MonthYearPickerDialog(activity,
                (DatePicker view, int year, int month, int day) -> { chosen[0] = year; chosen[1] = month; chosen[2] = day; },
                2024, 4);
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2024, chosen[0]);
        assertEquals(4, chosen[1]);
        assertEquals(1, chosen[2]);
    }
}
