/*
 * A compound view with two buttons that show and edit a start date and a due date. setStartDate
 * and setDueDate store the Calendars and render the button text. A tap opens a
 * DateTimePickerDialog on a clone of that date. When the dialog reports a change, the matching
 * listener writes the fields into the stored Calendar in place, refreshes the button and notifies
 * the single registered IPeriodPickerListener. Both dates must be set before either button is
 * tapped, because the click handlers throw on null.
 */
package com.bravaren.controls.period;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dornevan.dialogs.DateTimePickerDialog;
import com.dornevan.utils.DateUtils;
import com.dornevan.utils.LocalizedDate;
import com.dornevan.view.DateTimePicker;
import com.bravaren.R;

import java.util.Calendar;

public class PeriodPicker extends LinearLayout {
    /**
     * Milliseconds per second, used to turn getTimeInMillis into epoch seconds for the button
     * text.
     */
    final long MILLIS = 1000;

    private Button startDateButton;
    private Button dueDateButton;

    private Calendar startDate;
    private Calendar dueDate;

    private DateTimePicker.OnDateTimeChangedListener onStartDateChangeListener;
    private DateTimePicker.OnDateTimeChangedListener onDueDateChangeListener;

    private IPeriodPickerListener listener;

    public PeriodPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Setting this to false lets this layout draw itself.
        setWillNotDraw(false);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.periodpicker, this);

        initControls();
    }

    public Calendar getStartDate() {
        return startDate;
    }

    /**
     * Stores the caller's Calendar without copying it, so later edits made through the dialog
     * change the caller's object as well. A null argument fails when the button text is rendered.
     */
    public void setStartDate(Calendar newStartDate) {
        startDate = newStartDate;
        updateStartDateButtonText();
    }

    public Calendar getDueDate() {
        return dueDate;
    }

    public void setDueDate(Calendar newDueDate) {
        dueDate = newDueDate;
        updateDueDateButtonText();
    }

    /**
     * Only one listener is kept, so registering another one replaces the previous one.
     */
    public void registerListener(IPeriodPickerListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is cleared only when it is the same instance (reference comparison); any other
     * argument leaves it in place.
     */
    public void removeListener(IPeriodPickerListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    private void initControls() {
        startDateButton = (Button) findViewById(R.id.start_date_btn);
        startDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (startDate == null) {
                    throw new NullPointerException(
                            String.format("%s: Start date can't be null!",
                                    PeriodPicker.class.getCanonicalName()));
                }
                // The dialog works on a clone, so the stored date changes only when
                // onStartDateChangeListener applies the picked values.
                DateTimePickerDialog dlg = new DateTimePickerDialog(getContext(),
                        onStartDateChangeListener, (Calendar) startDate.clone());
                dlg.show();
            }
        });

        dueDateButton = (Button) findViewById(R.id.due_date_btn);
        dueDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dueDate == null) {
                    throw new NullPointerException(
                            String.format("%s: Due date can't be null!",
                                    PeriodPicker.class.getCanonicalName()));
                }

                DateTimePickerDialog dlg = new DateTimePickerDialog(getContext(),
                        onDueDateChangeListener, (Calendar) dueDate.clone());
                dlg.show();
            }
        });

        // The click handlers read the listener fields when a tap happens, so creating the
        // listeners after the handlers is enough.
        initListeners();
    }

    private void initListeners() {
        onStartDateChangeListener = new DateTimePicker.OnDateTimeChangedListener() {
            @Override
            public void onDateTimeChanged(DateTimePicker view, int year, int monthOfYear, int dayOfMonth,
                                          int hourOfDay, int minute) {
                if (startDate == null) {
                    throw new NullPointerException(
                            String.format("%s: Start date can't be null!",
                                    PeriodPicker.class.getCanonicalName()));
                }
                // Values go straight into Calendar.set, whose months start at 0, so the picker
                // must report months the same way. Seconds are set to 0, while milliseconds keep
                // their old value.
                startDate.set(year, monthOfYear, dayOfMonth, hourOfDay, minute, 0);
                updateStartDateButtonText();

                if (listener != null) {
                    // The listener receives the same Calendar instance held here, not a copy.
                    listener.onStartDateChanged(startDate);
                }
            }
        };

        onDueDateChangeListener = new DateTimePicker.OnDateTimeChangedListener() {
            @Override
            public void onDateTimeChanged(DateTimePicker view, int year, int monthOfYear, int dayOfMonth,
                                          int hourOfDay, int minute) {
                if (dueDate == null) {
                    throw new NullPointerException(
                            String.format("%s: Due date can't be null!",
                                    PeriodPicker.class.getCanonicalName()));
                }
                dueDate.set(year, monthOfYear, dayOfMonth, hourOfDay, minute, 0);
                updateDueDateButtonText();

                if (listener != null) {
                    listener.onDueDateChanged(dueDate);
                }
            }
        };
    }

    private void updateStartDateButtonText() {
        // The division is integer division. For example, 1,700,000,000,500 ms becomes
        // 1,700,000,000 s, dropping the millisecond part before formatting.
        startDateButton.setText(LocalizedDate.getInstance().readerFormat(
                DateUtils.convertEpochToDate(startDate.getTimeInMillis() / MILLIS, false)));
    }

    private void updateDueDateButtonText() {
        dueDateButton.setText(LocalizedDate.getInstance().readerFormat(
                DateUtils.convertEpochToDate(dueDate.getTimeInMillis() / MILLIS, false)));
    }

    /**
     * Callback for the owner. Each method receives the picker's stored Calendar after it has been
     * updated.
     */
    public interface IPeriodPickerListener {
        public void onStartDateChanged(Calendar newStartDate);

        public void onDueDateChanged(Calendar newDueDate);
    }
}
