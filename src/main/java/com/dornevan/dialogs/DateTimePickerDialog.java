/*
 * Wraps a DateTimePicker in an AlertDialog so a date and time can be picked starting from a
 * caller's Calendar. The constructor seeds the picker from that Calendar and builds the dialog,
 * and show() then adds the "today" behaviour. Picks reach the caller in two ways: each picker
 * change is written straight into the passed Calendar, and OK hands the picker's final values to
 * the caller's listener.
 */
package com.dornevan.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.dornevan.R;
import com.dornevan.view.DateTimePicker;

import java.util.Calendar;
import java.util.TimeZone;

public class DateTimePickerDialog {

    private DateTimePicker mDateTimePicker;
    private AlertDialog mAlertDialog;

    private int initialYear;
    private int initialMonth;
    private int initialDay;
    private int initialHour;
    private int initialMinute;

    public DateTimePickerDialog(Context context,
                                final DateTimePicker.OnDateTimeChangedListener onDateTimeChangedListener,
                                final Calendar currentCalendar) {
        initialYear = currentCalendar.get(Calendar.YEAR);
        initialMonth = currentCalendar.get(Calendar.MONTH);
        initialDay = currentCalendar.get(Calendar.DAY_OF_MONTH);
        initialHour = currentCalendar.get(Calendar.HOUR_OF_DAY);
        initialMinute = currentCalendar.get(Calendar.MINUTE);

        // The layout carries its own OK and Cancel buttons, which are hidden below because the
        // AlertDialog's buttons replace them.
        View view = LayoutInflater.from(context).inflate(R.layout.datetimepickerdialog, null, false);
        mDateTimePicker = (DateTimePicker) view.findViewById(R.id.datetimepickerdialog_datetimepicker);
        mDateTimePicker.updateDateTime(currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH),
                currentCalendar.get(Calendar.DAY_OF_MONTH), currentCalendar.get(Calendar.HOUR_OF_DAY),
                currentCalendar.get(Calendar.MINUTE));

        view.findViewById(R.id.btn_change_date_ok).setVisibility(View.GONE);
        view.findViewById(R.id.btn_change_date_cancel).setVisibility(View.GONE);
        // Writes each change into the caller's Calendar as it happens, so that object is already
        // changed even if the dialog is then cancelled. Seconds and milliseconds keep their
        // earlier values.
        mDateTimePicker.setOnDateTimeChangedListener(new DateTimePicker.OnDateTimeChangedListener() {

            @Override
            public void onDateTimeChanged(DateTimePicker view, int year, int monthOfYear, int dayOfMonth,
                                          int hourOfDay, int minute) {
                currentCalendar.set(year, monthOfYear, dayOfMonth, hourOfDay, minute);
            }

        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog_style_NoTitle);
        builder.setView(view);
        // Dismisses first, then reports the values read back from the picker rather than from the
        // Calendar. The listener receives the picker itself as its view argument.
        builder.setPositiveButton(R.string.generic_ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                DateTimePickerDialog.this.dismiss();
                onDateTimeChangedListener.onDateTimeChanged(
                        DateTimePickerDialog.this.mDateTimePicker,
                        DateTimePickerDialog.this.mDateTimePicker.getYear(),
                        DateTimePickerDialog.this.mDateTimePicker.getMonth(),
                        DateTimePickerDialog.this.mDateTimePicker.getDayOfMonth(),
                        DateTimePickerDialog.this.mDateTimePicker.getCurrentHour(),
                        DateTimePickerDialog.this.mDateTimePicker.getCurrentMinute());
            }
        });
        // A null listener leaves only the AlertDialog's default behaviour, so Cancel just
        // dismisses.
        builder.setNegativeButton(R.string.generic_cancel, null);
        // Given no listener here so that show() can attach one that does not dismiss the dialog.
        builder.setNeutralButton(R.string.generic_today, null);

        mAlertDialog = builder.create();
    }

    /**
     * Must be used instead of showing the AlertDialog directly, because the neutral button only
     * exists once the dialog has been shown.
     */
    public void show() {
        mAlertDialog.show();
        Button todayButton = mAlertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        // Setting the Button's own listener replaces the AlertDialog's handler, so tapping "today"
        // leaves the dialog open.
        todayButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Calendar today = Calendar.getInstance(TimeZone.getDefault());

                // Moves only the date to today. The hour and minute already chosen stay as they
                // are.
                mDateTimePicker.updateDate(today.get(Calendar.YEAR),
                        today.get(Calendar.MONTH),
                        today.get(Calendar.DAY_OF_MONTH));
            }
        });
    }

    public void dismiss() {
        mAlertDialog.dismiss();
    }
}
