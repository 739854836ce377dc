/*
 * Shows a dialog for choosing a date range and reports it through a listener. The current start
 * and end values live in a small array that the two date-picker callbacks write and the OK handler
 * reads. The start is stored as midnight of the chosen day, and the end as the last millisecond of
 * the chosen day, both in the default time zone. The OK button keeps the dialog open until the
 * listener's isValid accepts the range. On acceptance the dialog is dismissed and onDateSet
 * receives both values.
 */
package com.pelronix.ui.dialogs;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import com.dornevan.utils.AlertDialogUtils;
import com.pelronix.R;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class MultiDatePickerDialog {

    /**
     * Callback contract: isValid is called on every OK press, and onDateSet only after it returns
     * a Pair whose first value is true. The Pair's second value is an optional message shown as a
     * toast when the range is rejected.
     */
    public interface MultiDatePickerDialogListener {
        void onDateSet(long startDateEpochUTCMillis, long endDateEpochUTCMillis);

        Pair<Boolean, String> isValid(long startDateEpochUTCMillis, long endDateEpochUTCMillis);
    }

    public static void show(final Activity activity, long startDateEpochUTCMillis, long endDateEpochUTCMillis,
                            final MultiDatePickerDialogListener listener) {

        final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
        final int textColor = ContextCompat.getColor(activity, R.color.colorPrimaryDark);

        // Selected start and end dates, updated by the date pickers
        final long[] dates = new long[]{startDateEpochUTCMillis, endDateEpochUTCMillis};

        View rootView = activity.getLayoutInflater().inflate(R.layout.dialog_multi_date_picker, null);

        final EditText fromDate = rootView.findViewById(R.id.dialog_multi_date_picker_from_date);
        fromDate.setText(dateFormat.format(new Date(dates[0])));

        final EditText toDate = rootView.findViewById(R.id.dialog_multi_date_picker_to_date);
        toDate.setText(dateFormat.format(new Date(dates[1])));

        Button fromButton = rootView.findViewById(R.id.dialog_multi_date_picker_from_date_button);
        fromButton.setTextColor(textColor);
        fromButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Builds the new start from a fresh Calendar and then clears the time fields.
                // Picking 5 March therefore stores 5 March 00:00:00.000, whatever the previous
                // time of day was.
                DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar c = Calendar.getInstance();
                        c.set(Calendar.YEAR, year);
                        c.set(Calendar.MONTH, monthOfYear);
                        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        c.set(Calendar.HOUR_OF_DAY, 0);
                        c.set(Calendar.MINUTE, 0);
                        c.set(Calendar.SECOND, 0);
                        c.set(Calendar.MILLISECOND, 0);
                        dates[0] = c.getTimeInMillis();
                        fromDate.setText(dateFormat.format(new Date(dates[0])));
                    }
                };

                // Opens the picker on the stored start date, so reopening it shows the last choice
                // instead of today.
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(dates[0]);
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                final DatePickerDialog dateDialog = new DatePickerDialog(activity, dateSetListener, year, month,
                        day);

                dateDialog.show();
            }
        });

        Button toButton = rootView.findViewById(R.id.dialog_multi_date_picker_to_date_button);
        toButton.setTextColor(textColor);
        toButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar c = Calendar.getInstance();
                        c.set(Calendar.YEAR, year);
                        c.set(Calendar.MONTH, monthOfYear);
                        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        // Sets the end to 23:59:59.999 so the range covers the whole chosen day.
                        // Picking 5 March gives 5 March 23:59:59.999.
                        c.set(Calendar.HOUR_OF_DAY, 23);
                        c.set(Calendar.MINUTE, 59);
                        c.set(Calendar.SECOND, 59);
                        c.set(Calendar.MILLISECOND, 999);
                        dates[1] = c.getTimeInMillis();
                        toDate.setText(dateFormat.format(new Date(dates[1])));
                    }
                };

                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(dates[1]);
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                final DatePickerDialog dateDialog = new DatePickerDialog(activity, dateSetListener, year, month,
                        day);

                dateDialog.show();
            }
        });

        // The OK listener is null here because it is replaced after show(). Setting it on the
        // builder would make every click close the dialog before validation.
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.dialog_style)
                .setTitle(
                        R.string.generic_date).setView(rootView)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();

        dialog.show();
        AlertDialogUtils.applyAccentColorToButtons(dialog);
        // getButton can only return the button after show() has run, so this must come after it.
        // Because this listener replaces the default one, pressing OK does not dismiss the dialog
        // on its own.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Both values are passed as they are. The dialog does not check here that the
                // start comes before the end; only isValid can refuse that.
                Pair<Boolean, String> result = listener.isValid(dates[0], dates[1]);

                // A null first value counts as rejection. Dismissing before calling onDateSet
                // means the listener's work runs with the dialog already closed.
                if (result.first != null && result.first) {
                    dialog.dismiss();
                    listener.onDateSet(dates[0], dates[1]);
                } else if (!TextUtils.isEmpty(result.second)) {
                    Toast.makeText(activity, result.second, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
