package com.dornevan.dialogs;

import static org.junit.Assert.assertArrayEquals;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

/** The date/time dialog's Today button moves the date to today, keeps the time, and OK reports both. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DateTimePickerDialogTest {

    @Test
    public void todayThenOkGivesTodayAtTheChosenTime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Calendar start = Calendar.getInstance();
        start.set(2020, Calendar.MARCH, 7, 9, 30);
        int[] chosen = new int[5];
        DateTimePickerDialog dialog = new DateTimePickerDialog(activity,
                (view, year, month, day, hour, minute) -> {
                    chosen[0] = year; chosen[1] = month; chosen[2] = day; chosen[3] = hour; chosen[4] = minute;
                }, start);
        dialog.show();
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();

        shown.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        Calendar today = Calendar.getInstance();
        assertArrayEquals(new int[] {today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH), 9, 30}, chosen);
    }
}
