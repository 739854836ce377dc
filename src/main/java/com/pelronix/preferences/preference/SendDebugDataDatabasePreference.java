/*
 * Collects a start and end date and time in a dialog and, on accept, sends both as epoch
 * milliseconds to TrackerInfo.resendQMXATData on a new thread. Clicking the preference first reads
 * TrackerInfo.getVersion. Below 4166 it shows a message box instead of calling super.onClick. The
 * layout's accept and cancel buttons call onDialogClosed directly with true or false and then
 * cancel the dialog. The pickers are bound in onCreateDialogView and read in sendData, so sending
 * depends on the dialog view having been built. The summary is always empty.
 */
package com.pelronix.preferences.preference;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import com.dornevan.preferences.preference.DialogXPreferenceQCompat;
import com.dornevan.utils.MessageBox;
import com.dornevan.utils.TrackerInfo;
import com.pelronix.R;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public final class SendDebugDataDatabasePreference extends DialogXPreferenceQCompat {

    /**
     * These four pickers are rebound every time the dialog view is created and are read only when
     * accept is pressed.
     */
    private TimePicker tpStart;
    private TimePicker tpEnd;
    private DatePicker dpStart;
    private DatePicker dpEnd;

    public SendDebugDataDatabasePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateDialogView() {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mainView = inflater.inflate(R.layout.preference_dialog_debug_send_data, null);

        tpStart = (TimePicker) mainView.findViewById(R.id.preference_dialog_debug_send_data_timePicker_start);
        tpEnd = (TimePicker) mainView.findViewById(R.id.preference_dialog_debug_send_data_timePicker_end);
        dpStart = (DatePicker) mainView.findViewById(R.id.preference_dialog_debug_send_data_datePicker_start);
        dpEnd = (DatePicker) mainView.findViewById(R.id.preference_dialog_debug_send_data_datePicker_end);

        // Both time pickers show hours 0-23 with no AM/PM selector.
        tpStart.setIs24HourView(true);
        tpEnd.setIs24HourView(true);

        setButtons(mainView);

        return mainView;
    }

    private void setButtons(View mainView) {
        ((Button) mainView.findViewById(R.id.button_accept)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptButton();
            }
        });
        ((Button) mainView.findViewById(R.id.button_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelButton();
            }
        });
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);

        // The layout supplies its own buttons
        builder.setNegativeButton(null, null);
        builder.setPositiveButton(null, null);
    }

    private void cancelButton() {
        onDialogClosed(false);
        getDialog().cancel();
    }

    private void acceptButton() {
        onDialogClosed(true);
        getDialog().cancel();
    }

    private boolean sendData() {
        // Both calendars use the device's default time zone, so the same picked time gives
        // different epoch values in different zones. For example, 10:30 picked under UTC-3 becomes
        // 13:30 UTC.
        Calendar startCalendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        Calendar endCalendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());

        // Seconds and milliseconds are cleared so each bound falls exactly on a whole minute,
        // matching the pickers' precision.
        startCalendar.set(Calendar.MILLISECOND, 0);
        startCalendar.set(Calendar.SECOND, 0);
        startCalendar.set(Calendar.MINUTE, tpStart.getCurrentMinute());
        startCalendar.set(Calendar.HOUR_OF_DAY, tpStart.getCurrentHour());
        startCalendar.set(Calendar.DAY_OF_MONTH, dpStart.getDayOfMonth());
        // DatePicker months are 0-based like Calendar.MONTH, so the value is copied without
        // adjustment.
        startCalendar.set(Calendar.MONTH, dpStart.getMonth());
        startCalendar.set(Calendar.YEAR, dpStart.getYear());

        endCalendar.set(Calendar.MILLISECOND, 0);
        endCalendar.set(Calendar.SECOND, 0);
        endCalendar.set(Calendar.MINUTE, tpEnd.getCurrentMinute());
        endCalendar.set(Calendar.HOUR_OF_DAY, tpEnd.getCurrentHour());
        endCalendar.set(Calendar.DAY_OF_MONTH, dpEnd.getDayOfMonth());
        endCalendar.set(Calendar.MONTH, dpEnd.getMonth());
        endCalendar.set(Calendar.YEAR, dpEnd.getYear());

        // The resend runs off the UI thread, and the thread captures both calendars as they stand
        // at this point.
        Thread thread = new Thread() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                // The start and end bounds travel in the bundle under these two fixed keys.
                bundle.putLong("QTRACKER_METHOD_RESEND_QMXAT_DATA_START_EPOCH", startCalendar.getTimeInMillis());
                bundle.putLong("QTRACKER_METHOD_RESEND_QMXAT_DATA_END_EPOCH", endCalendar.getTimeInMillis());
                TrackerInfo.resendQMXATData(getContext(), bundle);
            }
        };
        thread.start();

        return false;
    }

    @Override
    public CharSequence getDialogTitle() {
        // Delegates unchanged to the superclass.
        return super.getDialogTitle();
    }

    @Override
    public CharSequence getTitle() {
        return super.getTitle();
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        if (!positiveResult) {
            return;
        }
        // Only a positive close reaches the send; a negative one returns above.
        sendData();
    }

    @Override
    protected void onClick() {
        int trackerVersion = TrackerInfo.getVersion(getContext());
        // For versions below 4166, only the message box appears and super.onClick is skipped.
        if (trackerVersion < 4166)
            MessageBox.msgBoxOk(getContext(), getContext().getString(R.string.menu_prf_update_tracker_title),
                    getContext().getString(R.string.tracker_update_version), null);
        else super.onClick();
    }

    @Override
    public CharSequence getSummary() {
        // The summary is empty regardless of any summary set in attributes.
        return "";
    }
}
