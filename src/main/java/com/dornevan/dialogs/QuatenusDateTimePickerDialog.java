/*
 * Shows a date chooser in an alert dialog whose title displays the chosen date and time, and
 * reports both to a DateTimePicker.OnDateTimeChangedListener when OK is pressed. The date is held
 * by the DatePicker, while hour and minute are kept in two fields that an optional neutral button
 * edits through a separate 24-hour TimePickerDialog. Date changes, time changes and state restores
 * all go back through updateTitle. The neutral button's handler is attached in show(), after the
 * base dialog has built its buttons, and dismiss() also closes any open time dialog.
 */
package com.dornevan.dialogs;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import com.dornevan.R;
import com.dornevan.utils.DateUtils;
import com.dornevan.view.DateTimePicker;

import java.util.Calendar;
import java.util.Locale;

public class QuatenusDateTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener,
		DatePicker.OnDateChangedListener {
	private static final String TAG = "QuatenusDateTimePickerDialog";
	private static final boolean DBG = false;

	/**
	 * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState; both sides must use
	 * the same names.
	 */
	private static final String YEAR = "year";
	private static final String MONTH = "month";
	private static final String DAY = "day";
	private static final String HOUR = "hour";
	private static final String MINUTE = "minute";

	private final DatePicker mDatePicker;
	private final DateTimePicker.OnDateTimeChangedListener mCallBack;
	private final boolean mShowTimeButton;

	/**
	 * Hour (0–23) and minute are kept outside the DatePicker; they are set from the constructor,
	 * the time dialog or a restored state, and passed unchanged to the callback.
	 */
	private int currentHour;
	private int currentMinute;

	/**
	 * The last time dialog opened, kept so showTimePicker and dismiss can check whether it is
	 * still on screen.
	 */
	private TimePickerDialog mTimePickerDialog;

	public QuatenusDateTimePickerDialog(Context context,
			DateTimePicker.OnDateTimeChangedListener callBack, int year, int monthOfYear,
			int dayOfMonth, int hourOfDay, int minute) {
		// A theme of 0 lets the base dialog fall back to the context's default alert dialog theme;
		// the time button ends up shown through the theme overload.
		this(context, 0, callBack, year, monthOfYear, dayOfMonth, hourOfDay, minute);
	}

	public QuatenusDateTimePickerDialog(Context context,
			DateTimePicker.OnDateTimeChangedListener callBack, int year, int monthOfYear,
			int dayOfMonth, int hourOfDay, int minute, boolean showTimeButton) {
		this(context, 0, callBack, year, monthOfYear, dayOfMonth, hourOfDay, minute,
				showTimeButton);
	}

	public QuatenusDateTimePickerDialog(Context context,
			DateTimePicker.OnDateTimeChangedListener callBack, Calendar calendar,
			boolean showTimeButton) {
		// Calendar.MONTH is zero-based, like DatePicker, so it passes through unchanged; only the
		// hour and minute are taken from the time part.
		this(context, 0, callBack, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE), showTimeButton);
	}

	public QuatenusDateTimePickerDialog(Context context, int theme,
			DateTimePicker.OnDateTimeChangedListener callBack, int year, int monthOfYear,
			int dayOfMonth, int hourOfDay, int minute) {
		this(context, theme, callBack, year, monthOfYear, dayOfMonth, hourOfDay, minute, true);
	}

	/**
	 * @param context
	 *            Parent.
	 * @param theme
	 *            the theme to apply to this dialog
	 * @param callBack
	 *            How parent is notified. the callback used to indicate the user is done filling
	 *            in the date.
	 * @param year
	 *            The initial year.
	 * @param monthOfYear
	 *            The initial month of the year.
	 * @param dayOfMonth
	 *            The initial day of the month.
	 * @param hourOfDay
	 *            The initial hour of the day.
	 * @param minute
	 *            The initial minute of the day.
	 * @param showTimeButton
	 *            whether to show a button to launch a time picker.
	 */
	@SuppressWarnings("deprecation")
	public QuatenusDateTimePickerDialog(Context context, int theme,
			DateTimePicker.OnDateTimeChangedListener callBack, int year, int monthOfYear,
			int dayOfMonth, int hourOfDay, int minute, boolean showTimeButton) {
		super(context, theme);
		currentHour = hourOfDay;
		currentMinute = minute;
		mCallBack = callBack;
		mShowTimeButton = showTimeButton;
		Context ctx = getContext();

		// Only the positive button uses this class as its listener, so onClick runs only for OK;
		// Cancel just closes the dialog.
		setButton(BUTTON_POSITIVE, getContext().getResources().getString(R.string.generic_ok),
				this);
		setButton(BUTTON_NEGATIVE,
				getContext().getResources().getString(R.string.generic_cancel),
				(OnClickListener) null);
		if (showTimeButton) {
			// The listener is left null here and replaced in show(), because the base dialog's own
			// button handling would close the dialog after the click.
			setButton(BUTTON_NEUTRAL, getContext().getResources()
					.getString(R.string.generic_hour), (OnClickListener) null);
		}
		setIcon(0);

		LayoutInflater inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.quatenus_date_time_picker_dialog, null);
		setView(view);
		// The inflated layout must hold a DatePicker with this id; it is the only place the chosen
		// date is stored.
		mDatePicker = (DatePicker) view.findViewById(R.id.datePicker);

		// initialize state
		mDatePicker.init(year, monthOfYear, dayOfMonth, this);
		// On API 11 and later the picker shows a month calendar instead of spinners.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mDatePicker.setCalendarViewShown(true);
			mDatePicker.setSpinnersShown(false);
		}
		updateTitle(year, monthOfYear, dayOfMonth, currentHour, currentMinute);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		tryNotifyDateSet();
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month, int day) {
		log(String.format(Locale.US, "onDateChanged:$d/%d/%d", day, month, year));
		// Re-initialises the picker with the new date and registers this dialog again as its
		// listener, then rebuilds the title using the kept hour and minute.
		mDatePicker.init(year, month, day, this);
		updateTitle(year, month, day, currentHour, currentMinute);
	}

	public DatePicker getDatePicker() {
		return mDatePicker;
	}

	public void updateDate(int year, int monthOfYear, int dayOfMonth) {
		mDatePicker.updateDate(year, monthOfYear, dayOfMonth);
	}

	private void tryNotifyDateSet() {
		if (mCallBack != null) {
			// Focus is cleared first so an edit still in progress in the picker is committed
			// before the values are read; the view argument is null because the values come from
			// this dialog.
			mDatePicker.clearFocus();
			mCallBack.onDateTimeChanged(null, mDatePicker.getYear(), mDatePicker.getMonth(),
					mDatePicker.getDayOfMonth(), currentHour, currentMinute);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private static void log(String msg) {
	}

	private void updateTitle(int year, int month, int day, int hour, int minute) {
		// getInstance starts from the current moment in the default zone, so seconds and
		// milliseconds keep their current values and only these five fields are replaced; month 0
		// with hour 9 and minute 5 gives a title showing Jan and 09:05.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.DAY_OF_MONTH, day);
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, minute);
		String title = DateUtils.getDateDescription(cal.getTimeInMillis(), "EE, dd MMM yyyy HH:mm");
		setTitle(title);
	}

	@Override
	public Bundle onSaveInstanceState() {
		// The picker's date is read at save time, and the two time fields are stored with it so a
		// time chosen in the child dialog survives recreation.
		Bundle state = super.onSaveInstanceState();
		state.putInt(YEAR, mDatePicker.getYear());
		state.putInt(MONTH, mDatePicker.getMonth());
		state.putInt(DAY, mDatePicker.getDayOfMonth());
		state.putInt(HOUR, currentHour);
		state.putInt(MINUTE, currentMinute);
		return state;
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Bundle.getInt gives 0 for any missing key; init then registers this dialog again as the
		// date listener before the title is rebuilt.
		int year = savedInstanceState.getInt(YEAR);
		int month = savedInstanceState.getInt(MONTH);
		int day = savedInstanceState.getInt(DAY);
		currentHour = savedInstanceState.getInt(HOUR);
		currentMinute = savedInstanceState.getInt(MINUTE);

		mDatePicker.init(year, month, day, this);
		updateTitle(year, month, day, currentHour, currentMinute);
	}

	@Override
	public void show() {
		// getButton only returns the button once the dialog has been created, which super.show()
		// does. Setting a View listener directly skips the dialog's dismiss-on-click, so the date
		// dialog stays open while the time is chosen.
		super.show();
		if (mShowTimeButton) {
			Button button = getButton(BUTTON_NEUTRAL);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showTimePicker();
				}
			});
		}
	}

	public boolean isTimePickerShowing() {
		return mTimePickerDialog != null && mTimePickerDialog.isShowing();
	}

	public void showTimePicker() {
		// The guard stops a second time dialog from stacking over the first on repeated taps; the
		// last argument selects 24-hour mode.
		if (!isTimePickerShowing()) {
			mTimePickerDialog = new TimePickerDialog(getContext(), timeListener, currentHour,
					currentMinute, true);
			mTimePickerDialog.show();
		}
	}

	/**
	 * Only the two time fields and the title change here; the callback is not called until OK is
	 * pressed in the date dialog.
	 */
	TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			currentHour = hourOfDay;
			currentMinute = minute;
			updateTitle(mDatePicker.getYear(), mDatePicker.getMonth(),
					mDatePicker.getDayOfMonth(), currentHour, currentMinute);
		}
	};

	@Override
	public void dismiss() {
		super.dismiss();
		// The child time dialog is closed as well, so it does not stay on screen after its parent
		// is gone.
		if (mTimePickerDialog != null && mTimePickerDialog.isShowing()) {
			mTimePickerDialog.dismiss();
		}
	}

}
