/*
 * Stacks a DatePicker over a 24-hour TimePicker in a vertical LinearLayout, both starting at the
 * current date and time. The class registers itself as the listener of both pickers. Either
 * callback goes to notifyChanged, which reads all five values back from the pickers instead of
 * using the callback arguments, so the outer listener always gets the full date and time together.
 */
package com.dornevan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * A date picker above a 24-hour time picker, reporting every change of either as one date and time.
 * The month is zero-based, as in {@link Calendar}.
 */
public class DateTimePicker extends LinearLayout implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {

    /**
     * Called on every change of the date or of the time.
     */
    public interface OnDateTimeChangedListener {
        void onDateTimeChanged(DateTimePicker view, int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute);
    }

    private final DatePicker mDatePicker;
    private final TimePicker mTimePicker;
    private OnDateTimeChangedListener mOnDateTimeChangedListener;

    public DateTimePicker(Context context) {
        this(context, null);
    }

    public DateTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        // One Calendar snapshot seeds both pickers, so the date and the time come from the same
        // instant.
        Calendar now = Calendar.getInstance();
        mDatePicker = new DatePicker(context);
        // Passing this to init registers the date listener. The month is zero-based, so March is
        // 2.
        mDatePicker.init(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), this);
        addView(mDatePicker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mTimePicker = new TimePicker(context);
        mTimePicker.setIs24HourView(true);
        mTimePicker.setCurrentHour(now.get(Calendar.HOUR_OF_DAY));
        mTimePicker.setCurrentMinute(now.get(Calendar.MINUTE));
        // The listener is registered after the initial hour and minute are set. No outer listener
        // exists yet in the constructor anyway, so nothing is reported while building.
        mTimePicker.setOnTimeChangedListener(this);
        addView(mTimePicker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnDateTimeChangedListener(OnDateTimeChangedListener listener) {
        mOnDateTimeChangedListener = listener;
    }

    public void updateDate(int year, int monthOfYear, int dayOfMonth) {
        mDatePicker.updateDate(year, monthOfYear, dayOfMonth);
    }

    /**
     * Each of the three setters may call back on its own, so a listener can get several calls, and
     * the earlier ones pair the new date with the old time.
     */
    public void updateDateTime(int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute) {
        mDatePicker.updateDate(year, monthOfYear, dayOfMonth);
        mTimePicker.setCurrentHour(hourOfDay);
        mTimePicker.setCurrentMinute(minute);
    }

    public int getYear() {
        return mDatePicker.getYear();
    }

    public int getMonth() {
        return mDatePicker.getMonth();
    }

    public int getDayOfMonth() {
        return mDatePicker.getDayOfMonth();
    }

    public int getCurrentHour() {
        return mTimePicker.getCurrentHour();
    }

    public int getCurrentMinute() {
        return mTimePicker.getCurrentMinute();
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        notifyChanged();
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        notifyChanged();
    }

    private void notifyChanged() {
        if (mOnDateTimeChangedListener != null) {
            // Values come from the getters, so after a date change the hour and minute are the
            // picker's current ones, e.g. 2024, 0, 15, 9, 30 for 15 January at 09:30.
            mOnDateTimeChangedListener.onDateTimeChanged(this, getYear(), getMonth(), getDayOfMonth(),
                    getCurrentHour(), getCurrentMinute());
        }
    }
}
